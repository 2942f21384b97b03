/*
 * Writes one event to the info log of the MeasurementWorker in holder; a worker without a runtime
 * logs nothing.
 */
package measurement

import android.os.Bundle

import app.analytics.holder.TypedHolder

class LogEventTask(
    private val holder: TypedHolder,
    private val origin: String?,
    private val eventName: String?,
    private val bundle: Bundle?,
) : Runnable {
    override fun run() {
        (holder.value as MeasurementWorker).runtime?.log?.info?.log(origin, "Logging event. origin, name, params", eventName, bundle)
    }
}
