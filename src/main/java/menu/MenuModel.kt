/*
 * Menu type with no state or members; instances differ only by identity.
 */
package menu

class MenuModel
