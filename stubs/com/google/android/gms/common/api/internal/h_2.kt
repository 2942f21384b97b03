// Stand-in for Google Play services' connection callbacks of an API client.
package com.google.android.gms.common.api.internal

import android.os.Bundle

interface h_2 {
    fun onConnected(bundle: Bundle?)

    fun onConnectionSuspended(cause: Int)
}
