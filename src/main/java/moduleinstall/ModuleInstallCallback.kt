package moduleinstall

import android.os.Binder
import android.os.IInterface
import android.os.Parcel

import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Receives the module install service's answer: a status, then for [type] 0 whether the requested
 * features are available. [source] completes with the answer on success and fails otherwise.
 */
class ModuleInstallCallback(private val type: Int, private val source: TaskCompletionSource<*>) : Binder(), IInterface {
    override fun asBinder() = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val status = data.readInt()
        val answer = if (type == 0) data.readInt() != 0 else null
        if (status == 0) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(answer)
        } else {
            source.setException(IllegalStateException("Status $status"))
        }
        return true
    }
}
