// Stand-in for the window of AppCompat's delegate and its callback.
package androidx.appcompat.app

import menu.MenuModel

class DelegateWindow {
    var callback: Callback? = null

    interface Callback {
        fun onMenuOpened(featureId: Int, menu: MenuModel): Boolean

        fun onPanelClosed(featureId: Int, menu: MenuModel)
    }
}
