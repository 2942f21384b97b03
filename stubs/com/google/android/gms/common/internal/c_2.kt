// Stand-in for Google Play services' connection callbacks of a service client.
package com.google.android.gms.common.internal

import android.os.Bundle

interface c_2 {
    fun onConnected(bundle: Bundle?)

    fun onConnectionSuspended(cause: Int)
}
