/*
 * Acts as the CardHost for one network reader, tagging every event it builds with the reader id
 * given at construction. Commands are executed directly on the calling thread. Status words become
 * connection-info events through ReaderConnectionInfoType.fromStatusWord.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class ConnectionEventSource(private val readerId: String, private val bus: EventBus) :
    CardHost {
    override val logger: Logger = LoggerFactory.getLogger(ConnectionEventSource::class.java)

    override fun handleCommand(command: CardCommand) {
        command.execute()
    }

    override fun handleStatus(statusWord: StatusWord): NetworkConnectionEvent =
        NetworkConnectionEvent.connectionInfo(
            identifier,
            ReaderConnectionInfoType.fromStatusWord(statusWord)
        )

    override val eventBus: EventBus = bus

    override val identifier: String
        get() = readerId

    /**
     * A new event object is built on each read of this property and of closedEvent.
     */
    override val openedEvent: NetworkConnectionEvent
        get() = NetworkConnectionEvent.connectionOpened(identifier)

    override val closedEvent: NetworkConnectionEvent
        get() = NetworkConnectionEvent.connectionClosed(identifier)
}
