/*
 * Answers a timeline's event count, event times, next event index and list at a time.
 */
package text

interface CueTimeline {
    fun getNextEventIndex(time: Long): Int

    fun getListOrEmpty(time: Long): List<*>

    fun getEventTime(index: Int): Long

    fun getEventCount(): Int
}
