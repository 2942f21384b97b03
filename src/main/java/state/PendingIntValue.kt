package state

import java.util.concurrent.atomic.AtomicReference

/** An Int read from [source]; [pending] is both the lock and the slot of a pending value. */
class PendingIntValue(private val source: () -> Int) {
    val pending = AtomicReference<Int?>()
    private var current = source()

    fun currentValue(): Int = current

    fun update() {
        current = source()
    }
}
