package app.codec

/** A usage-analytics event: its kind and the attributes sent with it. */
interface Event {
    val kind: Kind
    val attributes: Map<String, Any?>

    fun getNumericAttributes(): Map<String, Number>

    enum class Kind {
        ERROR, INT_EVENT, ABOVE_MAX_LEVEL, LEVEL_0, LEVEL_1, LEVEL_2, COUNTER_EVENT, NEGATIVE_ONE_EVENT,
        RESPONSE, STATUS, API_EXCEPTION, EVENT_RECORD, BATCH, STRING_LIST, CONFIG_PAIR, STORAGE, INVALID_KEY, DURATION,
        FIRST_ENTRY, SECOND_ENTRY, SETUP_STATUS, SETUP_COMPLETE, UPDATE_EVENT;

        /** The name the event is tracked under. */
        fun eventName(): String = name

        companion object {
            @JvmStatic
            fun forName(name: String): Kind = valueOf(name)
        }
    }
}
