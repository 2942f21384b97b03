// Stand-in for Google Play services' TaskCompletionSource: completes its [task] with a result or an exception.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun setResult(result: T) {
        task.result = result
        task.isComplete = true
    }

    fun setException(e: Exception) {
        task.exception = e
        task.isComplete = true
    }
}
