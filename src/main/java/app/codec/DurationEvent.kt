package app.codec

/** How long something took, in milliseconds: reading the stored keys, or a reader session. */
class DurationEvent(durationMs: Int) : BaseEvent(Event.Kind.DURATION, "duration" to durationMs)
