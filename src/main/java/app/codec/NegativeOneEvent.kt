/*
 * Event of kind NEGATIVE_ONE_EVENT with an empty attribute map and one numeric attribute: a
 * decoded key mapped to -1.
 */
package app.codec

class NegativeOneEvent : BaseEvent(Event.Kind.NEGATIVE_ONE_EVENT) {
    override fun getNumericAttributes(): Map<String, Number> {
        return mapOf(key to -1)
    }

    companion object {
        val key: String

        init {
            // the first decoded value is replaced right away
            StringDecoder.decodeWithGuard(
                "",
                '\r',
                '\u0000',
            )
            // The key is fixed once when the companion initializes, so every instance shares the
            // same map key.
            key = StringDecoder.decodeAndIntern(
                "",
                '\u001F',
                '3',
                '\u0002',
            )
        }
    }
}
