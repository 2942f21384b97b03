package measurement

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs the tasks of [runtime] in order on one background thread. */
class MeasurementWorker(val runtime: MeasurementRuntime?) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    fun scheduler(): ExecutorService = executor
}
