/*
 * Creates status events in two forms. The counted constructors emit STATUS with a code, an error
 * attribute (0 or an InternalErrorCode name) and a count. The Kind constructor emits the mapped
 * event kind instead.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class StatusEvent : BaseEvent {

    constructor(status: Int, count: Int) : super(
        Event.Kind.STATUS,
        codeKey to status,
        errorKey to 0,
        countKey to count
    )

    constructor(status: Int, errorCode: InternalErrorCode, count: Int) : super(
        Event.Kind.STATUS,
        codeKey to status,
        errorKey to errorCode.name,
        countKey to count
    )

    /**
     * This form carries only one attribute, and codeKey holds a Boolean here rather than an Int.
     * The value type under that key therefore differs between constructors.
     */
    constructor(kind: Kind, complete: Boolean) : super(kind.eventKind, codeKey to complete)

    /** Status events that report whether a step is complete. */
    enum class Kind(val eventKind: Event.Kind) {
        SETUP_STATUS(Event.Kind.SETUP_STATUS)
    }

    companion object {

        private val codeKey = StringCipher.decode("", '[', '\u0002')
        private val errorKey = StringCipher.decodeWithKey("", ']', '\u0084', '\u0002')
        private val countKey = StringCipher.decode("", '\u00da', '\u0004')
    }
}
