// Stand-in for Google Play services' FIDO2 result callback: a status, then the PendingIntent.
package com.google.android.gms.internal.fido

import android.app.PendingIntent

interface zzr {
    fun zzb(status: Int, pendingIntent: PendingIntent?)
}
