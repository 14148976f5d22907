package app.codec

/** Helpers for handing events to the analytics filters. */
object Diagnostics {
    @JvmStatic
    fun singleEvent(event: Event): Iterable<Event> = listOf(event)
}
