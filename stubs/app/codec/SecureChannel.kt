package app.codec

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants

/**
 * Stand-in for the card side of the secure channel with a reader: the credential's own protocol engine (reader
 * authentication, secure messaging, the credential's file system) is not rebuilt, as it would outgrow its one caller.
 * It answers the reader from the stored credential through the keys' reader session, i.e. the key applet on the
 * software card: a SELECT of the key applet's AID (re)selects the applet and answers 9000, a SELECT of any other AID
 * answers 6A82 and leaves the open session as it was; every other APDU goes to the applet as it is.
 * Over BLE each reader transaction gets a session whose commands are answered the same way.
 */
class SecureChannel(private val keys: MobileKeys) : ChannelSource {
    private var session: ReaderSession? = null

    val isSessionOpen: Boolean
        get() = session?.isSessionOpen == true

    fun openSession() {
        session = keys.openReaderSession()
    }

    fun close() {
        session?.close()
        session = null
    }

    /** The applet's answer: its [statusWord], and the whole response APDU (data, then status word) as [data]. */
    fun processApdu(apdu: ByteArray): Result {
        if (apdu.size >= 4 && apdu[1] == 0xA4.toByte() && apdu[2] == 0x04.toByte()) {
            val aid = if (apdu.size > 4) apdu.copyOfRange(5, minOf(apdu.size, 5 + (apdu[4].toInt() and 0xFF))) else ByteArray(0)
            if (!aid.contentEquals(SeosConstants.getSeosAppletAid())) {
                return Result(StatusWord.FILE_NOT_FOUND, StatusWord.FILE_NOT_FOUND.toBytes())
            }
            close()
            openSession()
            return Result(StatusWord.NO_ERROR, StatusWord.NO_ERROR.toBytes())
        }
        val response = checkNotNull(session) { "no reader session" }.process(ApduCommand.parse(apdu))
        return Result(StatusWord.fromCode(response.statusWord()), response.toBytes())
    }

    override fun createSession(): ReaderTransaction {
        close()
        openSession()
        return ApduSession { apdu -> processApdu(apdu).data }
    }

    class Result(val statusWord: StatusWord, val data: ByteArray)
}
