// Stand-in for AppCompat's delegate, with its window [F0].
package androidx.appcompat.app

import menu.MenuModel

class G_2 {
    @JvmField
    val F0 = DelegateWindow()

    /**
     * Closes the action menu: the window's callback is told that the panel closed.
     */
    fun s(menu: MenuModel) {
        F0.callback?.onPanelClosed(108, menu)
    }
}
