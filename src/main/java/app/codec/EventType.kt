package app.codec

/** What an [EventRecord] timed. */
enum class EventType {
    /**
     * The only value, so a when over EventType needs no else branch.
     */
    OPENING
}
