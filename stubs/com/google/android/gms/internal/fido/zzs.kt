// Stand-in for Google Play services' FIDO2 service: it answers with success and a PendingIntent
// whose Intent carries the relying party id.
package com.google.android.gms.internal.fido

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions

class zzs(private val context: Context) {
    fun zzc(callback: zzr, options: PublicKeyCredentialCreationOptions) {
        val intent = Intent().putExtra("rpId", options.rpId)
        callback.zzb(0, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
    }
}
