/*
 * Answers reader APDUs through a lazily opened SecureChannel built from the MobileKeys, and
 * reports the session's lifecycle to a CardHost. Construction starts a ChannelHelper and posts
 * openedEvent; close shuts the channel, hands the helper to handleCommand and posts closedEvent.
 */
package app.codec

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord

internal class SeosReaderSession(keys: MobileKeys, private val sessionHost: CardHost) :
    ReaderSession {
    /**
     * Built on first access, so whichever of isSessionOpen, process or close runs first also opens
     * it.
     */
    private val channel: SecureChannel by lazy { SecureChannel(keys).apply { openSession() } }

    /**
     * Throws ClassCastException at construction unless keys is a MobileKeysImpl.
     */
    private val channelHelper =
        ChannelHelper((keys as MobileKeysImpl).keyStore).apply { start() }

    init {
        sessionHost.eventBus.post(sessionHost.openedEvent)
    }

    override fun isSessionOpen(): Boolean {
        return channel.isSessionOpen
    }

    override fun close() {
        sessionHost.logger
        channel.close()
        sessionHost.handleCommand(channelHelper)
        sessionHost.eventBus.post(sessionHost.closedEvent)
    }

    override fun process(command: ApduCommand): ApduResult {
        val onError = StatusWordHandler(this)
        // Exceptions from the channel are not rethrown. A non-OK status word goes to
        // StatusWordHandler while the data is still returned. On an exception the handler gets the
        // exception's status word, or UNKNOWN, and the result holds that word's bytes, or
        // FILE_NOT_FOUND's.
        return try {
            channel.processApdu(command.toBytes()).let { result ->
                val statusWord = result.statusWord
                if (statusWord != StatusWord.NO_ERROR) {
                    onError(statusWord)
                }
                ApduResult(result.data)
            }
        } catch (e: Exception) {
            (e as? StatusWordException)?.getStatusWord().let { statusWord ->
                (statusWord ?: StatusWord.FILE_NOT_FOUND)
                    .toBytes()
                    .also { sessionHost.logger }
                    .let { onError(statusWord ?: StatusWord.UNKNOWN); ApduResult(it) }
            }
        }
    }

    companion object {
        fun getHost(session: SeosReaderSession): CardHost = session.sessionHost
    }
}

/** The session that answers a reader (over HCE or the network) from the keys, reporting to the host. */
internal fun openReaderSession(keys: MobileKeys, host: CardHost): ReaderSession = SeosReaderSession(keys, host)
