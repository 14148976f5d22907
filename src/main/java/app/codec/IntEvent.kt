package app.codec

class IntEvent(
    i: Int,
) : BaseEvent(Event.Kind.INT_EVENT, key to i) {
    companion object {
        val key: String

        init {
            // the first decoded value is replaced right away
            StringDecoder.decodeAndIntern("", '\u00A6', 'U', '\u0002')
            key = StringDecoder.decodeWithGuard("", ' ', '\u0004')
        }
    }
}
