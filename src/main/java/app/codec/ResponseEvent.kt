/*
 * Creates RESPONSE events with a status attribute and an error attribute. The error attribute is
 * the integer 0 without an InternalErrorCode, or the code's name when one is given.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class ResponseEvent : BaseEvent {

    constructor(status: Int) : super(
        Event.Kind.RESPONSE,
        statusKey to status,
        errorKey to 0
    )

    constructor(status: Int, errorCode: InternalErrorCode) : super(
        Event.Kind.RESPONSE,
        statusKey to status,
        errorKey to errorCode.name
    )

    companion object {

        private val statusKey = StringCipher.decodeWithKey("", '\u00d9', '\u0095', '\u0002')
        private val errorKey = StringCipher.decodeWithKey("", 'q', '+', '\u0001')
    }
}
