/*
 * Accepts an event by origin, name and params, each of which may be null.
 */
package measurement

import android.os.Bundle

interface EventLogger {
    fun logEvent(origin: String?, eventName: String?, bundle: Bundle?)
}
