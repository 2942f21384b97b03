/*
 * Told when a MenuModel changes or opens; opening answers with a Boolean.
 */
package menu

interface MenuCallback {
    fun onMenuChanged(menu: MenuModel, allMenusClosing: Boolean)

    fun onMenuOpened(menu: MenuModel): Boolean
}
