/*
 * Finds the first quirk that is an instance of the given type, or null.
 */
package quirk

class QuirkSet(private val quirks: List<Any>) {
    fun get(type: Class<*>): Any? = quirks.firstOrNull { type.isInstance(it) }
}
