/*
 * Answers NFC reader APDUs through host card emulation by forwarding each one to a mobile-keys
 * reader session. If this service does not own the shared reader token, the next command tries to
 * acquire it. On success it opens a session and may schedule that session to close after the
 * configured timeout. Later commands reuse that session. On deactivation the reason is stored for
 * the closed event and the session is closed, which happens only if releasing the token with a
 * 2000 ms delay succeeds.
 */
package app.codec

import android.annotation.TargetApi
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import android.os.Handler
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@TargetApi(19)
open class NfcReaderService : HostApduService(), CardHost {

	override val identifier get() = ObfuscatedStrings.decode("", '\u0089', '\u0004')

	private val log: Logger = LoggerFactory.getLogger(NfcReaderService::class.java)
	private lateinit var session: ReaderSession
	/**
	 * Stays -1 until onDeactivated runs, and closedEvent reports whatever value is stored here.
	 */
	private var deactivationReason = -1
	private val readerToken get() = (mobileKeys as InternalMobileKeys).readbackState

	override val closedEvent get() = HceEventFactory.closedEvent(deactivationReason)
	override val openedEvent get() = HceEventFactory.openedEvent()

	open val mobileKeys: MobileKeys get() = MobileKeysApi.getInstance().getMobileKeys()
	open val nfcParameters: NfcParameters get() = MobileKeysApi.getInstance().getReaderConnectionController().nfcParameters
	override val eventBus get() = EventBus.getInstance(this)
	override val logger get() = log

	open fun openSession() = openReaderSession(mobileKeys, this)

	override fun onDeactivated(reason: Int) {
		deactivationReason = reason
		closeSession()
	}

	override fun processCommandApdu(apdu: ByteArray, extras: Bundle?): ByteArray? {
		// If the reader is disabled, or acquiring the token fails or throws, the method returns
		// null instead of a response.
		if (!readerEnabled) {
			return null
		}

		if (!readerToken.isOwner(this)) {
			if (!try { readerToken.tryAcquire(this) } catch (e: IllegalStateException) { false }) {
				return null
			}

			session = openSession()

			// close the session again once the configured reader timeout has passed
			val timeout = nfcParameters.timeout()
			// A timeout of zero or less schedules no close, and Handler() binds to the looper of
			// the calling thread.
			if (timeout > 0L) {
				Handler().postDelayed({ closeSession() }, timeout)
			}
		}

		val response = session.process(ApduCommand.parse(apdu))

		return response.toBytes()
	}

	private fun closeSession() {
		if (readerToken.releaseAfter(this, TIMEOUT_IN_MILLIS)) {
			session.close()
		}
	}

	/**
	 * Needs a personalized endpoint with at least one key, plus either device support or
	 * permission to try NFC with the screen off.
	 */
	open val readerEnabled: Boolean
		get() = hasMobileKeys &&
				(DeviceSupport.isSupported(applicationContext) || isScreenOffNfcAllowed)

	private val hasMobileKeys: Boolean
		get() = try {
			mobileKeys.endpointInfo.isPersonalized &&
					mobileKeys.listMobileKeys().isNotEmpty()
		} catch (e: Exception) {
			// Any exception while querying the keys counts as having no keys.
			false
		}

	private val isScreenOffNfcAllowed: Boolean
		get() = nfcParameters.attemptNfcWithScreenOff()

	override fun handleStatus(word: StatusWord) =
			HceEventFactory.connectionEvent(ReaderConnectionInfoType.fromStatusWord(word))

	override fun handleCommand(action: CardCommand) {
		action.execute()
	}

	companion object {
		private const val TIMEOUT_IN_MILLIS = 2000L

		/**
		 * Lets static callers in the same module close a service's session, which is otherwise
		 * private.
		 */
		@JvmStatic
		internal fun closeSessionOf(service: NfcReaderService) = service.closeSession()
	}
}
