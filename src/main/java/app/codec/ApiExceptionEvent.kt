/*
 * Builds an API_EXCEPTION event from an optional ApiException. It records the exception's stack
 * trace text and its error code name as string attributes, and reports a numeric count.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.util.Collections

class ApiExceptionEvent : BaseEvent {

    /**
     * A null exception, or one without an error code, gives empty strings for both attributes
     * instead of nulls.
     */
    constructor(apiException: ApiException?) : super(
        Event.Kind.API_EXCEPTION,
        causeKey to apiException?.getStackTraceString().orEmpty(),
        messageKey to apiException?.errorCode?.name.orEmpty()
    )

    /**
     * The count is always 1, whatever exception was passed.
     */
    override fun getNumericAttributes(): Map<String, Number> =
        Collections.singletonMap(countKey, 1)

    companion object {

        private val messageKey = StringCipher.decodeWithKey("", '4', '\u008d', '\u0001')
        private val causeKey = StringCipher.decode("", '\u00d0', '\u0000')
        private val countKey = StringCipher.decode("", '\u009b', '\u0004')
    }
}
