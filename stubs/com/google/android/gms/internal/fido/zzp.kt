// Stand-in for Google Play services' FIDO2 API client.
package com.google.android.gms.internal.fido

class zzp(private val service: Any) {
    fun getService() = service
}
