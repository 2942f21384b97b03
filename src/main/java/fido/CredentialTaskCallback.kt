package fido

import android.app.PendingIntent

import com.google.android.gms.internal.fido.zzr
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Completes [source] with the PendingIntent that the FIDO2 service returns, or fails it with the
 * service's status.
 */
class CredentialTaskCallback(private val source: TaskCompletionSource<*>) : zzr {
    override fun zzb(status: Int, pendingIntent: PendingIntent?) {
        if (status == 0) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(pendingIntent)
        } else {
            source.setException(IllegalStateException("Status $status"))
        }
    }
}
