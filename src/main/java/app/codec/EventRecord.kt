/*
 * Record of ten values that also exposes them as a named attribute map through BaseEvent.
 * StringDecoder supplies each attribute name, the numeric attribute key and every toString
 * separator, so each construction and each toString call decodes those strings again. Nullable
 * priority and limit become -1 in the attribute map but stay null in the fields, equals, hashCode
 * and toString. equals and hashCode use the same ten fields, so equal records always have equal
 * hashes.
 */
package app.codec

import java.util.Collections

/**
 * The fields are private, so outside code reads them only through attributes or toString. The
 * attribute pairs are built in the superclass call in field order, and if two decoded names match,
 * toMap keeps the later value.
 */
data class EventRecord(
    private val type: EventType,
    private val code: Int,
    private val startTime: Long,
    private val source: String,
    private val sampleRate: Long,
    private val totalBytes: Long,
    private val endTime: Long,
    private val label: String,
    private val priority: Int?,
    private val limit: Int?,
) : BaseEvent(
        Event.Kind.EVENT_RECORD,
        StringDecoder.decodeWithGuard("", '\u008C', '\u0005') to type.name,
        StringDecoder.decodeWithGuard("", '\u00DA', '\u0000') to code,
        StringDecoder.decodeWithGuard("", 'r', '\u0002') to startTime,
        StringDecoder.decodeWithGuard("", '\u00DD', '\u0000') to source,
        StringDecoder.decodeAndIntern("", '\u00F2', ';', '\u0000') to sampleRate,
        StringDecoder.decodeAndIntern("", 'A', '!', '\u0002') to totalBytes,
        StringDecoder.decodeWithGuard("", '\u0087', '\u0005') to endTime,
        StringDecoder.decodeWithGuard("", '\u001C', '\u0000') to label,
        StringDecoder.decodeAndIntern("", '8', 'v', '\u0001') to (priority ?: -1),
        StringDecoder.decodeWithGuard("", '\u00B3', '\u0000') to (limit ?: -1),
    ) {
    /**
     * Eight-argument form for records with no priority or limit. Both become null, which shows as
     * -1 in attributes.
     */
    constructor(
        type: EventType,
        code: Int,
        startTime: Long,
        source: String,
        sampleRate: Long,
        totalBytes: Long,
        endTime: Long,
        label: String,
    ) : this(type, code, startTime, source, sampleRate, totalBytes, endTime, label, null, null)

    /**
     * Reports exactly one numeric entry, a decoded name mapped to 1, in an unmodifiable
     * single-entry map.
     */
    override fun getNumericAttributes(): Map<String, Number> {
        return Collections.singletonMap(StringDecoder.decodeWithGuard("", 'H', '\u0001'), 1)
    }

    /**
     * Compares all ten fields by value. The identity check skips the field walk, and the is-check
     * rejects null and other types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventRecord) return false

        return type == other.type &&
            code == other.code &&
            startTime == other.startTime &&
            source == other.source &&
            sampleRate == other.sampleRate &&
            totalBytes == other.totalBytes &&
            endTime == other.endTime &&
            label == other.label &&
            priority == other.priority &&
            limit == other.limit
    }

    /**
     * Folds the same fields as equals using a multiplier of 31, with a null priority or limit
     * adding 0, and Int overflow wraps. For example, with type hash h and code 7, the result is
     * 31*h + 7 before startTime is folded in.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + code
        result = 31 * result + startTime.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + sampleRate.hashCode()
        result = 31 * result + totalBytes.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (limit?.hashCode() ?: 0)

        return result
    }

    /**
     * Interleaves decoded separators with the field values in declaration order. A null priority
     * or limit is appended as the text null, not -1.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decodeWithGuard("", '\u0097', '\u0002'))
            .append(type)
            .append(StringDecoder.decodeAndIntern("", '&', '\u009B', '\u0000'))
            .append(code)
            .append(StringDecoder.decodeWithGuard("", '\u00B7', '\u0004'))
            .append(startTime)
            .append(StringDecoder.decodeWithGuard("", '\u00B7', '\u0001'))
            .append(source)
            .append(StringDecoder.decodeWithGuard("", 'l', '\u0002'))
            .append(sampleRate)
            .append(StringDecoder.decodeWithGuard("", '\u0084', '\u0002'))
            .append(totalBytes)
            .append(StringDecoder.decodeAndIntern("", '\u00A8', '\u00F0', '\u0001'))
            .append(endTime)
            .append(StringDecoder.decodeWithGuard("", '\u0006', '\u0003'))
            .append(label)
            .append(StringDecoder.decodeWithGuard("", '^', '\u0005'))
            .append(priority)
            .append(StringDecoder.decodeWithGuard("", 'y', '\u0001'))
            .append(limit)
            .append(StringDecoder.decodeAndIntern("", 'c', '\u00DB', '\u0003'))
            .toString()
    }

    /**
     * Twelve public static text fields, each starting empty and set once when the companion
     * initializes.
     */
    companion object {
        @JvmField var cachedTextA = ""
        @JvmField var cachedTextB = ""
        @JvmField var cachedTextC = ""
        @JvmField var cachedTextD = ""
        @JvmField var cachedTextE = ""
        @JvmField var cachedTextF = ""
        @JvmField var cachedTextG = ""
        @JvmField var cachedTextH = ""
        @JvmField var cachedTextI = ""
        @JvmField var cachedTextJ = ""
        @JvmField var cachedTextK = ""
        @JvmField var cachedTextL = ""

        /**
         * Each field passes its own current value to the decoder and is overwritten with the
         * result, in order A through L. Some calls use decodeWithGuard with two extra arguments,
         * and others use decodeAndIntern with three.
         */
        init {
            cachedTextA = StringDecoder.decodeWithGuard(
                cachedTextA,
                '\u00E2',
                '\u0001',
            )
            cachedTextB = StringDecoder.decodeWithGuard(
                cachedTextB,
                '\u001A',
                '\u0005',
            )
            cachedTextC = StringDecoder.decodeWithGuard(
                cachedTextC,
                'V',
                '\u0000',
            )
            cachedTextD = StringDecoder.decodeAndIntern(
                cachedTextD,
                '\u00F6',
                '\u00B7',
                '\u0000',
            )
            cachedTextE = StringDecoder.decodeWithGuard(
                cachedTextE,
                '\u0014',
                '\u0003',
            )
            cachedTextF = StringDecoder.decodeAndIntern(
                cachedTextF,
                '8',
                '\u00C3',
                '\u0000',
            )
            cachedTextG = StringDecoder.decodeWithGuard(
                cachedTextG,
                '(',
                '\u0002',
            )
            cachedTextH = StringDecoder.decodeAndIntern(
                cachedTextH,
                '\u00A0',
                'Q',
                '\u0000',
            )
            cachedTextI = StringDecoder.decodeWithGuard(
                cachedTextI,
                '\u00E6',
                '\u0001',
            )
            cachedTextJ = StringDecoder.decodeAndIntern(
                cachedTextJ,
                'd',
                '\u0089',
                '\u0001',
            )
            cachedTextK = StringDecoder.decodeAndIntern(
                cachedTextK,
                '\u009A',
                '\u00DF',
                '\u0003',
            )
            cachedTextL = StringDecoder.decodeAndIntern(
                cachedTextL,
                '\u00C4',
                '+',
                '\u0002',
            )
        }
    }
}
