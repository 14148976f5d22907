/*
 * Base event that stores a kind and an attribute map built from pairs, with no numeric attributes
 * by default.
 */
package app.codec

open class BaseEvent(
    override val kind: Event.Kind,
    vararg pairs: Pair<String, Any?>,
) : Event {
    /**
     * Built with toMap, so if two pairs share a name, the later value wins.
     */
    override val attributes: Map<String, Any?> = pairs.toMap()

    override fun getNumericAttributes(): Map<String, Number> {
        return emptyMap()
    }
}
