/*
 * Four inset sides; as a data class, equality compares all four values.
 */
package viewcompat

data class WindowInsetsData(val left: Int, val top: Int, val right: Int, val bottom: Int)
