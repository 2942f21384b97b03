/*
 * Pairs an optional Handler with the listener that receives exceptions.
 */
package renderer

import android.os.Handler

class EventDispatcher(val target: Handler?, val listener: (Exception) -> Unit)
