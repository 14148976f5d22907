package app.codec

interface EventProcessor : KeyFilter {

    fun processOne(record: Event): Event?

    override fun filterKeys(events: Iterable<Event>) =
        events.mapNotNull { event -> processOne(event) }
}
