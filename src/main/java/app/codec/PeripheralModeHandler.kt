/*
 * Drives the phone's peripheral role and turns the reader exchanges that finish on it into events
 * on the application's event bus. Every public command is queued on the environment's scheduler,
 * so the active flag, the server and the connector change only inside the tasks it runs. Setup
 * code outside the class fills in the context, config, server, connector and key-store callback
 * through the companion's static accessors. No event is posted until a context is attached, and
 * openSession and getRetryPolicy cannot succeed until a config is set.
 */
package app.codec

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.SessionState

/**
 * Peripheral mode: the phone advertises and runs a GATT server that readers connect to.
 * [initialize] sets up the advertiser and opens the server, [disable] starts advertising,
 * [enable] stops it, [startAdvertising] ends the role and then calls back, [stop] ends the role.
 */
class PeripheralModeHandler(
    private val environment: BleEnvironment,
    private val connectorFactory: BleSessionFactory,
    private val reconnectPolicy: ReconnectPolicy,
    private val secureChannel: SecureChannel
) : SessionCallback, ConnectionCallbacks, PacketSink {

    private var context: Context? = null
    private var active = false
    private var config: ReaderConfig? = null
    /**
     * This field is internal and is also set through setServer; while it is null, the connect and
     * cancel calls on it do nothing.
     */
    internal var bleConnector: BleConnector? = null
    private var keyStoreCallback: KeyStoreCallback? = null
    private var connector: AbstractBleConnector? = null

    fun initialize(context: Context) {
        environment.execute(ReaderSetupTask(this, context))
    }

    fun disable() {
        environment.execute {
            // The flag set here is the value that sendFrame later passes to dropConnection.
            active = true
            bleConnector?.connectNow()
        }
    }

    fun enable() {
        environment.execute {
            active = false
            bleConnector?.cancelPending()
        }
    }

    fun startAdvertising(onStopped: () -> Unit) {
        environment.execute {
            endRole()
            onStopped()
        }
    }

    fun stop() {
        environment.execute { endRole() }
    }

    /**
     * Shared by startAdvertising and stop: it clears the flag, cancels any pending server connect,
     * then stops the connector, skipping whichever of them is null.
     */
    private fun endRole() {
        active = false
        bleConnector?.cancelPending()
        connector?.stop()
    }

    /**
     * Each new device gets a fresh exchange from the reconnect policy; config must already be a
     * ConnectionConfig, or the cast throws.
     */
    override fun openSession(deviceInfo: DeviceInfo): DeviceListener =
        reconnectPolicy.createDeviceListener(config as ConnectionConfig, this, environment, secureChannel)

    override fun onStateChanged(state: SessionState) {
    }

    override fun onTimeout() {
    }

    override fun onSessionUpdate(deviceInfo: DeviceInfo, state: SessionState) {
    }

    override fun onReceiveCompleted() {
    }

    override fun onConnectStarted() {
    }

    override fun onConnectionLost() {
    }

    override fun onDisconnectRequested() {
    }

    override fun onError() {
    }

    override fun onReady() {
    }

    override fun onAdvertisingStopped() {
    }

    override fun sendFrame(deviceEvent: DeviceEvent, time: Long) {
        // A frame that arrives here is reported as a proximity opening that timed out, with no
        // reader, and then the link is dropped.
        post(ReaderConnectionEvent.failed(null, OpeningType.PROXIMITY, OpeningStatus.TIMED_OUT))
        connector?.dropConnection(active)
    }

    override fun writeData(data: ByteArray) {
    }

    override fun flush() {
    }

    override fun sendResponse(data: ByteArray) {
        // The raw message is parsed by OpeningResponse, so only the success state becomes SUCCESS;
        // the result is tagged PROXIMITY.
        val response = OpeningResponse(data)
        post(ReaderConnectionEvent.closed(null, OpeningResult(response.status, response.payload, OpeningType.PROXIMITY)))
    }

    override fun sendEot(data: ByteArray) {
    }

    override fun sendStatus(status: Int) {
    }

    private fun post(event: Any) {
        // While no context has been attached, events are dropped without notice.
        context?.let { EventBus.getInstance(it).post(event) }
    }

    companion object {
        /**
         * Stops the connector and cancels the pending connect on the caller's own thread, and
         * leaves the active flag unchanged.
         */
        @JvmStatic fun resetState(h: PeripheralModeHandler) {
            h.connector?.stop()
            h.bleConnector?.cancelPending()
        }
        @JvmStatic fun attachContext(h: PeripheralModeHandler, context: Context) { h.context = context }
        @JvmStatic fun setActive(h: PeripheralModeHandler, active: Boolean) { h.active = active }
        @JvmStatic fun setConfig(h: PeripheralModeHandler, config: ReaderConfig) { h.config = config }
        @JvmStatic fun setServer(h: PeripheralModeHandler, server: BleConnector) { h.bleConnector = server }
        @JvmStatic fun getScanner(h: PeripheralModeHandler): Scheduler = h.environment
        /**
         * Throws if no config has been set yet.
         */
        @JvmStatic fun getRetryPolicy(h: PeripheralModeHandler): ReaderConfig = h.config!!
        @JvmStatic fun setKeyStoreCallback(h: PeripheralModeHandler, callback: KeyStoreCallback) { h.keyStoreCallback = callback }
        @JvmStatic fun getReaderHost(h: PeripheralModeHandler): KeyStoreMobileKeys? =
            MobileKeysApi.getInstance().mobileKeys as? KeyStoreMobileKeys
        @JvmStatic fun setConnector(h: PeripheralModeHandler, connector: AbstractBleConnector) { h.connector = connector }
        @JvmStatic fun getConnectorFactory(h: PeripheralModeHandler): BleSessionFactory = h.connectorFactory
    }
}
