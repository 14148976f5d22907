/*
 * Event of kind COUNTER_EVENT with an empty attribute map and one numeric attribute: a decoded key
 * mapped to 1.
 */
package app.codec

class CounterEvent : BaseEvent(Event.Kind.COUNTER_EVENT) {
    override fun getNumericAttributes(): Map<String, Number> {
        return mapOf(key to 1)
    }

    companion object {
        val key: String

        init {
            // the first decoded value is replaced right away
            StringDecoder.decodeWithGuard(
                "",
                'X',
                '\u0003',
            )
            // The key is set once when the companion loads, so every instance reports the same map
            // key.
            key = StringDecoder.decodeAndIntern(
                "",
                '\u00DA',
                'g',
                '\u0002',
            )
        }
    }
}
