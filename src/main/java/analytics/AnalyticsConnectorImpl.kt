/*
 * Passes each event, with its origin, name and params, unchanged to the wrapped EventLogger.
 */
package analytics

import android.os.Bundle

import measurement.EventLogger

class AnalyticsConnectorImpl(private val logger: EventLogger) {
    fun logEvent(origin: String?, name: String?, params: Bundle?) {
        logger.logEvent(origin, name, params)
    }
}
