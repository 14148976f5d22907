package app.codec

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class ConnectionEventSource(private val readerId: String, private val reader: ReaderSession) :
    CardHost {
    override val logger: Logger = LoggerFactory.getLogger(ConnectionEventSource::class.java)

    override fun handleCommand(command: Command) {
        command.execute()
    }

    override fun handleStatus(statusWord: StatusWord): NetworkConnectionEvent =
        NetworkConnectionEvent.connectionInfo(
            identifier,
            ReaderConnectionInfoType.fromStatusWord(statusWord)
        )

    override val registry: ReaderSession = reader

    override val identifier: String
        get() = readerId

    override val result: NetworkConnectionEvent
        get() = NetworkConnectionEvent.connectionOpened(identifier)

    override val state: NetworkConnectionEvent
        get() = NetworkConnectionEvent.connectionClosed(identifier)
}
