/*
 * Writes to Logcat under the tag Measurement at one priority; with values, as message: v1, v2.
 */
package measurement

import android.util.Log

class LogLevel(private val priority: Int) {
    fun log(message: String) {
        Log.println(priority, "Measurement", message)
    }

    fun log(arg: Any?, message: String, vararg args: Any?) {
        log(listOf(arg, *args).joinToString(", ", "$message: "))
    }
}
