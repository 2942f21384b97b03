/*
 * Sends calls to the module install binder: obtainAndWriteInterfaceToken starts a Parcel with
 * DESCRIPTOR, the caller appends its arguments, and transactOneway sends it without waiting for a
 * reply and then recycles it, even when transact throws.
 */
package moduleinstall

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

class ModuleInstallService(private val remote: IBinder) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainAndWriteInterfaceToken(): Parcel = Parcel.obtain().apply { writeInterfaceToken(DESCRIPTOR) }

    fun transactOneway(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }

    companion object {
        const val DESCRIPTOR = "moduleinstall.ModuleInstallService"
    }
}
