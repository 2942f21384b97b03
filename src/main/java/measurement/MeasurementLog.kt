/*
 * Groups the error, warning and info levels that measurement code writes through.
 */
package measurement

import android.util.Log

class MeasurementLog {
    val errors = LogLevel(Log.ERROR)
    val warnings = LogLevel(Log.WARN)
    val info = LogLevel(Log.INFO)
}
