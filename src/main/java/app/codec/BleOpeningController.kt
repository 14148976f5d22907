/*
 * Runs BLE door openings for the mobile keys API. Scan results come in through onDeviceDetected,
 * pass through the reader factory and the trigger mediator, and become either a network opening or
 * a GATT session that handleOpeningTrigger starts. Most work is queued on the executor as task
 * objects that receive this controller. Later session callbacks record into the shared
 * sessionReport and read currentAction and startTime, which are set when a connection starts.
 * Results reach the app as events posted on EventBus, and nearly every member reads
 * sessionContext, so it must be assigned first.
 */
package app.codec

import android.content.Context
import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A single object serves as the scanner, the reader-connection listener, the GATT and packet
 * callbacks and the session listener. createScanner and handleOpeningTrigger pass this to
 * collaborators, which lets all their callbacks land here.
 */
class BleOpeningController(
    internal val executor: BleEnvironment,
    private val gattListener: GattCallbackListener,
    internal val connectionFactory: ReaderControllerFactory,
    internal val gattSessionFactory: GattSessionFactory,
    private val reconnectPolicy: ReconnectPolicy,
    private val channelSource: ChannelSource
) : BleScanner, ReaderConnectionListener, ReaderCallbacks, GattCallbackListener, ScanResponseListener,
    SessionListener, PacketSink {

    /**
     * Holds the collaborators for one scanning session. networkOpening is the only mutable field,
     * and while it is true onDeviceDetected ignores every scan result.
     */
    data class SessionContext(
        val deviceQuirks: DeviceQuirks,
        val appContext: Context,
        val readerFactory: ScanFilterReaderFactory,
        val triggerMediator: OpeningTriggerMediator,
        val sessionTracker: SessionTracker,
        val scanConfig: ScanConfiguration,
        val readerController: BluetoothReaderController,
        val gattSession: GattSession,
        var networkOpening: Boolean = false
    )

    /**
     * Reads the token from mobileKeys on every access, so a mobileKeys instance of any other type
     * throws ClassCastException. handleOpeningTrigger acquires it with this as owner, and
     * retryOrFinish or the failure path of handleOpeningTrigger release it.
     */
    private val openingToken: TimedToken
        get() = (mobileKeys as TokenMobileKeys).readbackState

    /**
     * Looked up from the MobileKeysApi singleton on each read and never cached.
     */
    val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys

    val analytics: AnalyticsSink
        get() = (mobileKeys as KeyStoreMobileKeys).notifier

    private var pendingAction: (() -> Unit)? = null

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, and nearly every
     * callback below reads it.
     */
    lateinit var sessionContext: SessionContext

    private var currentAction: OpeningTriggerAction? = null
    /**
     * Assigned only in handleOpeningTrigger after canOpenReader passes. Callbacks that touch it
     * before then throw.
     */
    private lateinit var sessionReport: BleSessionReport
    private var startTime: Long = 0L
    private var needsRetry: Boolean = false

    private val logger: Logger = LoggerFactory.getLogger(BleOpeningController::class.java)

    fun isScanActive() = sessionContext.readerController.isScanning

    override fun getReaderConnectionListener(): BleOpeningController = this

    /**
     * Queues the opening only when no GATT session is active on a Reader. Otherwise the call does
     * nothing.
     */
    override fun open(reader: Reader, type: OpeningType) {
        if (canOpenReader(reader)) {
            executor.execute(ReaderOpeningTask(this, reader, type))
        }
    }

    /**
     * Unlike open, queues unconditionally with no session check.
     */
    override fun openNetwork(reader: Reader, type: OpeningType, forceSecondary: Boolean) {
        executor.execute(DoorOpenTask(this, forceSecondary, reader, type))
    }

    fun startScanning(context: Context, config: ScanConfiguration) {
        executor.execute(ScanStartTask(this, context, config))
    }

    override fun onDeviceDetected(device: ScanData) {
        // Returns before the reader factory sees the result, so the device list is not updated
        // during a network opening.
        if (sessionContext.networkOpening) return
        val sessionActive = sessionContext.gattSession.isActive
        // Feeds the factory before the active-session check so the list stays current while a
        // session is running.
        val reader = sessionContext.readerFactory.onScanResult(device)
        if (sessionActive) return
        // A null result from the mediator means no trigger fired, so nothing more happens.
        val result = sessionContext.triggerMediator.onScanReceivedInternal(sessionContext.appContext, reader) ?: return
        val settings = result.config
        val action = result.triggerAction
        // Both door-open settings go to the network path. forceSecondary is true only for
        // DOOR_OPEN_SECOND.
        if (settings.isOneOf(ScanParams.DOOR_OPEN, ScanParams.DOOR_OPEN_SECOND)) {
            openNetwork(reader, action.openingType(), settings == ScanParams.DOOR_OPEN_SECOND)
        } else if (settings == ScanParams.DEVICE_BUSY) {
            // With no active session on a Reader, the trigger runs inline on this thread. With one
            // active, the mediator gets BUSY for the trigger's address and nothing is opened.
            if (!isReaderAvailable(reader)) {
                handleOpeningTrigger(action)
            } else {
                sessionContext.triggerMediator.sessionFinished(action.getReaderAddress(), OpeningStatus.BUSY, action.openingType())
            }
        }
    }

    /**
     * Restarts scanning only when no GATT session is active, so a running session is not
     * disturbed.
     */
    fun resumeSession() {
        if (!sessionContext.gattSession.isActive) {
            sessionContext.readerController.restartScan()
        }
    }

    /**
     * With the default null, the task is queued with no function.
     */
    fun runAsync(function: (() -> Unit)? = null) {
        executor.execute(PendingActionTask(this, function))
    }

    fun scheduleReaderRefresh() {
        executor.execute(ReaderRefreshTask(this))
    }

    /**
     * Returns true only when the reader supports network opening, the network is available and the
     * synchronous open returns true. Any failed condition gives false without a call.
     */
    fun tryOpenNetworkReader(reader: Reader): Boolean {
        if (reader.isNetworkSupported()) {
            if (NetworkTriggerHelper.isNetworkAvailable(sessionContext.appContext)) {
                // The URI is the scheme string resource, then a decoded separator, then the
                // reader's network address.
                val open = (MobileKeysApi.getInstance().readerConnectionController as ReaderConnection)
                    .networkReaderController.openNetworkReaderSynchronous(
                        Uri.parse(
                            sessionContext.appContext.getString(R.string.networkreaderscheme) +
                                StringDecoder.decodeAndIntern("", '-', '\u00f2', '\u0003') +
                                reader.networkAddress()
                        )
                    )
                return open
            }
        }
        return false
    }

    internal fun handleOpeningTrigger(action: OpeningTriggerAction) {
        // message is assembled but not logged
        StringBuilder(StringDecoder.decodeWithGuard("", '\u00ff', '\u0003')).append(action.action())
            .append(StringDecoder.decodeWithGuard("", '\u00d5', '\u0004')).append(action.openingType())
        // When another owner holds the token, this reports BUSY and returns without releasing,
        // because this call never acquired it.
        if (!openingToken.tryAcquire(this)) {
            onReaderConnectionFailed(action.reader(), action.openingType(), OpeningStatus.BUSY)
            return
        }
        val reader = action.reader()
        if (canOpenReader(action.reader())) {
            // Listening stops before the connect attempt, and the report for this action is
            // created before any callback can use it.
            sessionContext.readerController.stopListening()
            sessionReport = BleSessionReport(action)
            // scanConfiguration resolves to getScanConfiguration, which is
            // sessionContext.scanConfig.
            val listener = reconnectPolicy.createDeviceListener(scanConfiguration.getReaderConnectionParams(), this, executor, channelSource)
            // On success the token stays held and the method returns. The token is released later,
            // when a session callback calls retryOrFinish.
            if (sessionContext.gattSession.connect(reader, listener)) {
                currentAction = action
                startTime = System.currentTimeMillis()
                sessionContext.sessionTracker.startTracking()
                onReaderConnectionOpened(reader, action.openingType())
                return
            } else {
                // A failed connect queues a reader refresh and then falls through to release the
                // token.
                scheduleReaderRefresh()
            }
        }
        openingToken.release(this)
    }

    private fun canOpenReader(reader: Reader): Boolean = !isReaderAvailable(reader)

    private fun postEvent(event: Any) {
        EventBus.getInstance(sessionContext.appContext).post(event)
    }

    /**
     * Releases the token first, so the queued follow-up can acquire it again. With needsRetry
     * false a refresh is queued. Otherwise a task with no function is queued.
     */
    private fun retryOrFinish() {
        openingToken.release(this)
        if (needsRetry) {
            runAsync()
        } else {
            scheduleReaderRefresh()
        }
    }

    /**
     * True only while the GATT session's device is a Reader and the session is active.
     * canOpenReader is its negation, so "available" here means busy with a session.
     */
    private fun isReaderAvailable(reader: Reader): Boolean =
        if (sessionContext.gattSession.device is Reader) sessionContext.gattSession.isActive else false

    /**
     * Treated as a timeout: the GATT link is disconnected and closed, TIMED_OUT is reported with
     * the current action (null if none) and the token is released.
     */
    override fun sendFrame(event: DeviceEvent, timeoutMs: Long) {
        sessionReport.onTimeout(event)
        sessionContext.gattSession.disconnectGatt()
        sessionContext.gattSession.closeGatt()
        onReaderConnectionFailed(currentAction?.reader(), currentAction?.openingType(), OpeningStatus.TIMED_OUT)
        retryOrFinish()
    }

    /**
     * This controller is passed twice, for two separate listener roles of the factory.
     */
    fun createScanner(config: ScanConfiguration, executor: Scheduler, callbacks: SignalFilterCreator): ScanFilterReaderFactory =
        ScanFilterReaderFactory(config, executor, this, this, callbacks)

    /**
     * Forwards to the mediator, the reader controller and the outer listener, in that order.
     * onReadersInRange mirrors this.
     */
    override fun onNoReadersInRange() {
        sessionContext.triggerMediator.noReadersInRange()
        sessionContext.readerController.onNoReadersInRange()
        gattListener.onNoReadersInRange()
    }

    /**
     * Records a disconnect with the given state and then releases the token through retryOrFinish.
     */
    override fun onSessionStarted(device: ProximityDevice?, state: SessionState) {
        val name = DeviceLabels.labelOf(device)
        // message is assembled but not logged
        StringBuilder(StringDecoder.decodeWithGuard("", '\u00bf', '\u0001')).append(name)
            .append(StringDecoder.decodeAndIntern("", '9', 'E', '\u0003')).append(state.name)
        sessionReport.onDisconnect(state)
        retryOrFinish()
    }

    override fun onReaderDisappeared(device: ProximityDevice) {
        val event = ReaderVisibilityEvent.readerDisappeared(device as Reader)
        postEvent(event)
    }

    /**
     * Starts factory cleanup and stops the mediator before announcing. onScanStarted does the
     * reverse with resetCleanup and start.
     */
    override fun onScanStopped() {
        sessionContext.readerFactory.startCleanup()
        sessionContext.triggerMediator.stop()
        EventBus.getInstance(sessionContext.appContext).post(ScanStateEvent.scanningStopped())
    }

    override fun writeData(data: ByteArray) {
        sessionReport.sendingFragment(data)
    }

    override fun flush() {
    }

    /**
     * Other states are logged with a capitalized name, so CONNECTED becomes "C" plus "onnected",
     * which is "Connected", before the replacement and format are applied.
     */
    override fun onStateChanged(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport.onClose()
        } else {
            sessionReport.logEvent(
                String.format(
                    StringDecoder.decodeWithGuard("", '\u00d1', '\u0001'),
                    state.name.substring(0, 1).uppercase() +
                        state.name.lowercase().substring(1).replace(
                            StringDecoder.decodeWithGuard("", '\u00b1', '\u0003'),
                            StringDecoder.decodeWithGuard("", '\u000e', '\u0002')
                        )
                )
            )
        }
    }

    override fun onSessionEnded(device: ProximityDevice?, state: SessionState) {
        val name = DeviceLabels.labelOf(device)
        // message is assembled but not logged
        StringBuilder(StringDecoder.decodeWithGuard("", '\u001e', '\u0005')).append(name)
            .append(StringDecoder.decodeAndIntern("", '\u0091', '5', '\u0001')).append(state.name)
        // The order is failure event, report disconnect and close, tracking with startTime,
        // mediator notice and token release. The mediator gets the device label rather than the
        // reader address.
        onReaderConnectionFailed(device as Reader, currentAction?.openingType(), OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionReport.onDisconnect(state)
        sessionReport.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionContext.sessionTracker.trackSession(sessionReport, startTime)
        sessionContext.triggerMediator.sessionFinished(
            name,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            currentAction?.openingType()
        )
        retryOrFinish()
    }

    override fun onReaderAppeared(signal: ProximityDevice) {
        val event = ReaderVisibilityEvent.readerAppeared(signal as Reader)
        postEvent(event)
    }

    override fun onReaderUpdated(batch: ProximityDevice) {
        val event = ReaderVisibilityEvent.readerUpdated(batch as Reader)
        postEvent(event)
    }

    /**
     * Marks the end of an exchange. It disconnects without closing GATT, tracks the report and
     * tells the mediator the report's status. It then posts a closed event only for SUCCESS and a
     * failed event carrying the response status otherwise.
     */
    override fun sendResponse(data: ByteArray) {
        val response = OpeningResponse(data)
        sessionReport.onEotReceived(response)
        sessionContext.gattSession.disconnectGatt()
        sessionContext.sessionTracker.trackSession(sessionReport, startTime)
        sessionContext.triggerMediator.sessionFinished(
            currentAction?.getReaderAddress(),
            sessionReport.getOpeningStatus(),
            currentAction?.openingType()
        )
        if (response.status == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(currentAction?.reader(), OpeningResult(response.status, response.payload, currentAction?.openingType()))
        } else {
            onReaderConnectionFailed(currentAction?.reader(), currentAction?.openingType(), response.status)
        }
    }

    override fun onConnectableReaderInRange() {
        gattListener.onConnectableReaderInRange()
    }

    override fun onNoConnectableReaderInRange() {
        gattListener.onNoConnectableReaderInRange()
    }

    /**
     * Always reports the packet as accepted and logs its frame length as the connect step.
     */
    override fun onPacketReceived(carrier: ProximityDevice, frameLength: Int): Boolean {
        sessionReport.onConnect(frameLength)
        return true
    }

    override fun onScanStarted() {
        sessionContext.readerFactory.resetCleanup()
        sessionContext.triggerMediator.start()
        EventBus.getInstance(sessionContext.appContext).post(ScanStateEvent.scanningStarted())
    }

    override fun sendEot(data: ByteArray) {
        sessionReport.fragmentReceived(data)
    }

    override fun onReadersInRange() {
        sessionContext.triggerMediator.readersInRange()
        sessionContext.readerController.onReadersInRange()
        gattListener.onReadersInRange()
    }

    override fun sendStatus(value: Int) {
    }

    /**
     * False when the factory lists no devices.
     */
    fun hasEnhancedTapReader(): Boolean =
        sessionContext.readerFactory.getDevices().any { it.isEnhancedTapSupported() }

    override fun getScanConfiguration(): ScanConfiguration = sessionContext.scanConfig

    override fun listReaders(): List<Reader> = sessionContext.readerFactory.getDevices()

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        postEvent(ReaderConnectionEvent.closed(reader, result))
    }

    override fun onReaderConnectionFailed(reader: Reader?, type: OpeningType?, status: OpeningStatus) {
        postEvent(ReaderConnectionEvent.failed(reader, type, status))
    }

    override fun onReaderConnectionOpened(reader: Reader?, type: OpeningType) {
        postEvent(ReaderConnectionEvent.opened(reader, type))
    }

    companion object {
        private val cachedKey = StringDecoder.decodeAndIntern("", 'G', '\u00d4', '\u0002')
    }
}
