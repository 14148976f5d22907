/*
 * Builds a STRING_LIST BaseEvent that pairs the list and the key with decoded names, and keeps a
 * shared decoded tag.
 */
package app.codec

class StringListEvent(value: List<String>, key: String) : BaseEvent(
    Event.Kind.STRING_LIST,
    StringDecoder.decodeAndIntern("", '\u009b', 'e', '\u0003') to value,
    StringDecoder.decodeAndIntern("", '\r', '\u00a8', '\u0001') to key
) {
    companion object {
        @JvmField
        var tag: String = StringDecoder.decodeAndIntern("", '\u00d9', 'b', '\u0000')
    }
}
