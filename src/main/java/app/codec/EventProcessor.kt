/*
 * Implements filterEvents by passing each event through processOne and dropping null results.
 */
package app.codec

interface EventProcessor : EventFilter {

    fun processOne(record: Event): Event?

    override fun filterEvents(events: Iterable<Event>) =
        events.mapNotNull { event -> processOne(event) }
}
