package app.codec

import app.strings.MethodNameDecoder
import com.assaabloy.mobilekeys.api.ble.OpeningType
import java.lang.reflect.InvocationTargetException
import java.util.UUID

/** [ReaderConfig] and [ConnectionConfig] that configure the BLE connection. */
class BleReaderConfig(
    private val filterCodes: List<Int>
) : ReaderConfig, ConnectionConfig {
    override val readerName: String?
        get() = null

    override val priority: Int
        get() = -39

    override val counter: Int
        get() = -65

    override val serialNumber: String?
        get() = null

    override val channelId: Int
        get() = 0

    override val protocolVersion: Int
        get() = 2

    override val retryCount: Int
        get() = -65

    override val maxFragmentSize: Int
        get() = -75

    override val apduLengths: List<Int>
        get() = filterCodes

    override val mtu: Int
        get() = 302

    override val firmwareVersion: String?
        get() = null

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

    fun getConnectionProfile(): ProfileInfo {
        val profile = CommunicationProfile(
            protocolVersion = 0x01.toByte(),
            connectionPriority = priority,
            retryCount = retryCount,
            counter = counter,
            maxFragmentSize = maxFragmentSize,
            shouldNegotiateMtu = false,
            requestExtendedMtu = false,
            autoConnect = false,
            eotPayload = null,
            scanMode = null,
            openingTypes = getOpeningTypes()
        )
        // Static no-argument UUID method, looked up by its encoded name
        val method = UUID::class.java.getMethod(MethodNameDecoder.decode("", '[', 'C', '\u0001'))
        val uuid = try {
            method.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as UUID
        return ProfileInfo(uuid, profile, "", 0)
    }

    override fun getKeyAlias(): String? {
        return StringDecoder.decodeAndIntern("", ' ', 'x', '\u0000')
    }

    override fun getUserId(): String {
        return StringDecoder.decodeAndIntern("", '6', '\u00bb', '\u0002')
    }

    override fun getAppId(): String? {
        return StringDecoder.decodeWithGuard("", '\u00a3', '\u0000')
    }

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
