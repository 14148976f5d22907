package app.codec

/** How long reading the stored keys took, in milliseconds. */
class DurationEvent(durationMs: Int) : BaseEvent(Event.Kind.DURATION, "duration" to durationMs)
