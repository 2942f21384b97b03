/*
 * Logs errors with an optional throwable; checkArgument throws IllegalArgumentException when
 * false.
 */
package media

import android.util.Log

object MediaUtils {
    fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    fun checkArgument(expression: Boolean) {
        require(expression)
    }
}
