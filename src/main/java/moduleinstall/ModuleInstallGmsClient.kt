/*
 * Wraps a binder and gives a new ModuleInstallService over it on each call.
 */
package moduleinstall

import android.os.IBinder

class ModuleInstallGmsClient(private val binder: IBinder) {
    fun getService() = ModuleInstallService(binder)
}
