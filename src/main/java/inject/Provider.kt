/*
 * Gives a value, which may be null, on each call to get.
 */
package inject

interface Provider {
    fun get(): Any?
}
