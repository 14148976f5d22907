/*
 * Creates ERROR events with a status value and an error attribute. The error attribute is the
 * integer 0 when no InternalErrorCode is given, and otherwise the code's enum name.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class ErrorEvent : BaseEvent {

    constructor(status: Int) : super(
        Event.Kind.ERROR,
        valueKey to status,
        errorKey to 0
    )

    constructor(status: Int, errorCode: InternalErrorCode) : super(
        Event.Kind.ERROR,
        valueKey to status,
        errorKey to errorCode.name
    )

    companion object {

        private val valueKey = StringCipher.decodeWithKey("", '.', '\u00e9', '\u0003')
        private val errorKey = StringCipher.decode("", 'O', '\u0000')
    }
}
