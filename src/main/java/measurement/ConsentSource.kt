package measurement

/** Where a consent setting came from. */
enum class ConsentSource {
    UNSET,
    TCF,
    API,
    MANIFEST,
    INITIALIZATION,
    ;

    /** One character, different for each source: its ordinal as a digit. */
    fun code(): Char = '0' + ordinal
}
