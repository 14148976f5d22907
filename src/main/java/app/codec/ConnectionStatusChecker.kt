package app.codec

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ConnectionStatusChecker(private val connectionState: Settings) : CommandItem<Any> {

    private val logger: Logger = LoggerFactory.getLogger(ConnectionStatusChecker::class.java)!!

    @Throws(ApiException::class)
    override fun verifyEndpoint(): CommandItem.CommandResult {
        if (connectionState.getEndpointName() != null && !connectionState.isSeosReady()) {
            return CommandItem.CommandResult.SUCCESS
        } else {
            throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
        }
    }
}
