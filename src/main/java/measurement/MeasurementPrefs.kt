/*
 * Measurement state of one runtime; its atomic flag records whether the deferred deep link was
 * fetched.
 */
package measurement

import base.RuntimeComponent

import java.util.concurrent.atomic.AtomicBoolean

class MeasurementPrefs(runtime: MeasurementRuntime) : RuntimeComponent(runtime) {
    val deferredDeepLinkFetched = AtomicBoolean()
}
