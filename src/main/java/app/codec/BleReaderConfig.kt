/*
 * Supplies one fixed set of BLE reader and connection settings. Only the lock service code list
 * comes from the constructor. The three UUID getters decode a string through StringDecoder on each
 * call, and every other getter returns a literal, so changing behaviour means editing the constant
 * here. getConnectionProfile reads several of these getters and getOpeningTypes into a
 * CommunicationProfile. It then wraps that profile in an Advertisement keyed by a UUID from a
 * reflectively called static UUID method.
 */
package app.codec

import app.strings.MethodNameDecoder
import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.lang.reflect.InvocationTargetException
import java.util.UUID

/** [ReaderConfig] and [ConnectionConfig] that configure the BLE connection. */
class BleReaderConfig(
    private val filterCodes: List<Int>
) : ReaderConfig, ConnectionConfig {
    override fun getReaderName(): String? = null

    override fun getPriority(): Int = -39

    override fun getCounter(): Int = -65

    override fun getSerialNumber(): String? = null

    override fun getChannelId(): Int = 0

    override fun getProtocolVersion(): Int = 2

    override fun getRetryCount(): Int = -65

    override fun getMaxFragmentSize(): Int = -75

    /**
     * Returns the constructor's list by reference, so if the caller passed a mutable list and
     * later changes it, the change shows here.
     */
    override fun getLockServiceCodes(): List<Int> = filterCodes

    override fun getMtu(): Int = 302

    override fun getFirmwareVersion(): String? = null

    override fun getSessionTimeout(): Int = 5000

    override fun getRetryDelayMillis(): Long = 1000L

    override fun getTransmitPower(): Int = 3

    override fun getApduFragmentTimeout(): Int {
        return 100
    }

    override fun getApduTimeout(): Int {
        return 500
    }

    override fun getConnectionPriority(): Int {
        return 0
    }

    override fun getConnectionTimeout(): Int {
        return 2000
    }

    override fun getDisconnectionTimeout(): Int {
        return 5000
    }

    override fun getEotPayload(): ByteArray {
        return ByteArray(0)
    }

    override fun getScanMode(): Int {
        return 2
    }

    override fun getReportDelayMillis(): Long {
        return 1000L
    }

    override fun getControllablePowerUsage(): Int {
        return 0
    }

    override fun shouldNegotiateMtu(): Boolean {
        return true
    }

    override fun physicalFlags(): Int {
        return 0
    }

    override fun transportFlags(): Int {
        return 0
    }

    override fun autoConnect(): Boolean {
        return false
    }

    fun getConnectionProfile(): Advertisement {
        // The arguments are positional, and retry count and counter are both -65. Swapping them
        // would therefore change neither the types nor the current values, so keep this order
        // matched to the getters.
        val profile = CommunicationProfile(
            0x01.toByte(),
            getPriority(),
            getRetryCount(),
            getCounter(),
            getMaxFragmentSize(),
            false,
            false,
            false,
            null,
            null,
            getOpeningTypes()
        )
        // Static no-argument UUID method, looked up by its encoded name
        val method = UUID::class.java.getMethod(MethodNameDecoder.decode("", '[', 'C', '\u0001'))
        // Reflection wraps any exception thrown by the invoked method in
        // InvocationTargetException. Rethrowing its cause hands the original exception to the
        // caller of getConnectionProfile.
        val uuid = try {
            method.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as UUID
        // The advertisement carries the reflected UUID, the profile built above, an empty name and
        // 0.
        return Advertisement(uuid, profile, "", 0)
    }

    /**
     * Decoded again on every call; this class stores none of the decoded values.
     */
    override fun getDescriptorUuid(): String? {
        return StringDecoder.decodeAndIntern("", ' ', 'x', '\u0000')
    }

    override fun getCharacteristicUuidPrefix(): String {
        return StringDecoder.decodeAndIntern("", '6', '\u00bb', '\u0002')
    }

    /**
     * Unlike the two getters above, this one uses decodeWithGuard, and its return type allows
     * null.
     */
    override fun getServiceUuidPrefix(): String? {
        return StringDecoder.decodeWithGuard("", '\u00a3', '\u0000')
    }

    /**
     * getConnectionProfile reads this same set, so adding a type here also changes the profile it
     * builds.
     */
    override fun getOpeningTypes(): Set<OpeningType> {
        return setOf(OpeningType.PROXIMITY)
    }

    override fun isSecureChannel(): Boolean {
        return false
    }

    override fun isConnectable(): Boolean {
        return false
    }

    override fun isLocked(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isPaired(): Boolean {
        return true
    }
}
