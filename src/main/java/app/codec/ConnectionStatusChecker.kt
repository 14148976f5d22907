/*
 * A CommandItem state check that passes only when the settings store holds an endpoint name and
 * does not report Seos as ready. Every other combination throws an ApiException with
 * ENDPOINT_ERROR.
 */
package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ConnectionStatusChecker(private val connectionState: SettingsStore) : CommandItem {

    private val logger: Logger = LoggerFactory.getLogger(ConnectionStatusChecker::class.java)!!

    @Throws(ApiException::class)
    override fun checkState(): CommandItem.Result {
        if (connectionState.getEndpointName() != null && !connectionState.isSeosReady()) {
            return CommandItem.Result.SUCCESS
        } else {
            throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
        }
    }
}
