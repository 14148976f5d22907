package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class ErrorEvent : BaseEvent {

    constructor(duration: Int) : super(
        Event.Kind.ERROR,
        valueKey to duration,
        errorKey to 0
    )

    constructor(duration: Int, errorCode: InternalErrorCode) : super(
        Event.Kind.ERROR,
        valueKey to duration,
        errorKey to errorCode.name
    )

    companion object {

        private val valueKey = StringCipher.decodeWithKey("", '.', '\u00e9', '\u0003')
        private val errorKey = StringCipher.decode("", 'O', '\u0000')
    }
}
