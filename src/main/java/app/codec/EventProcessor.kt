package app.codec

interface EventProcessor : KeyFilter {

    fun processOne(record: KeyRecord): KeyRecord?

    override fun filterKeys(events: Iterable<KeyRecord>) =
        events.mapNotNull { event -> processOne(event) }
}
