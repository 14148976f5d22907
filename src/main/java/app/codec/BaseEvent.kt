package app.codec

open class BaseEvent(
    override val kind: KeyRecord.KeyRecordEntry,
    vararg pairs: Pair<String, Any?>,
) : KeyRecord {
    override val attributes: Map<String, Any?> = pairs.toMap()

    override fun getNumericAttributes(): Map<String, Number> {
        return emptyMap()
    }
}
