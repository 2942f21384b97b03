package text

interface CueTimeline {
    fun compareToZero(time: Long): Int

    fun getListOrEmpty(time: Long): List<*>

    fun requireZero(index: Int): Long

    fun getCode(): Int
}
