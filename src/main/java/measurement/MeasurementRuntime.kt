/*
 * Builds the shared measurement objects for one Context: a log, prefs, a deep link component and a
 * MeasurementWorker held in a TypedHolder. The companion's checks throw IllegalStateException with
 * "Component not created" when given null.
 */
package measurement

import android.content.Context

import app.analytics.holder.TypedHolder

import base.RuntimeComponent

class MeasurementRuntime(val context: Context) {
    val log = MeasurementLog()
    val prefs = MeasurementPrefs(this)
    val deepLinkComponent = RuntimeComponent(this)
    val eventLogger = TypedHolder(MeasurementWorker(this))

    companion object {
        fun checkComponent(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }

        fun checkInitialized(component: RuntimeComponent?) {
            checkComponent(component)
        }
    }
}
