/*
 * Returns the reference when not null; otherwise throws NullPointerException with no message.
 */
package precondition

object Preconditions {
    fun <T> checkNotNull(reference: T?): T = reference ?: throw NullPointerException()
}
