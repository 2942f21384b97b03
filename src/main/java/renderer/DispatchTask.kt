/*
 * Passes payload as an Exception to the dispatcher's listener for type 4; other types do nothing.
 */
package renderer

class DispatchTask(private val dispatcher: EventDispatcher, private val payload: Any?, private val type: Int) : Runnable {
    override fun run() {
        if (type == 4) {
            dispatcher.listener(payload as Exception)
        }
    }
}
