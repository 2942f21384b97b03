/*
 * Open base class that gives each subclass the MeasurementRuntime it belongs to.
 */
package base

import measurement.MeasurementRuntime

open class RuntimeComponent(val runtime: MeasurementRuntime)
