/*
 * Wraps a list of strings as a BATCH-kind event paired with a decoded label, and decodes one
 * shared string once when the class loads.
 */
package app.codec

class EventBatch(list: List<String>) : BaseEvent(Event.Kind.BATCH, StringDecoder.decodeWithGuard("", '²', '\u0002') to list) {

    companion object {
        @JvmField
        var cachedValue: String = ""

        init {
            cachedValue = StringDecoder.decodeAndIntern(cachedValue, 'N', 'É', '\u0003')
        }
    }
}
