/*
 * Receives the Bundle, possibly null, of an ad exposure to be logged.
 */
package connector

import android.os.Bundle

interface BundleListener {
    fun logAdExposure(bundle: Bundle?)
}
