package app.codec

/** The state that is sent with each analytics event. */
fun interface StateSource {
    /**
     * Returns Any?, so code that reads it must accept null as the state.
     */
    fun currentState(): Any?
}
