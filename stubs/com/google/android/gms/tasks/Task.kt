// Stand-in for Google Play services' Task: the outcome of an asynchronous call.
package com.google.android.gms.tasks

class Task<T> {
    var isComplete = false
    var result: T? = null
    var exception: Exception? = null
}
