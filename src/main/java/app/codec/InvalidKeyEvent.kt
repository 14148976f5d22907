package app.codec

/** The storage key was refused by the cipher. */
class InvalidKeyEvent : BaseEvent(Event.Kind.INVALID_KEY)
