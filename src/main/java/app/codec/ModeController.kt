/*
 * Runs the central (scanning and opening) and peripheral (advertising) BLE roles that the mode
 * from scanConfiguration asks for. initHandlers builds a handler only for the roles a mode
 * includes, and the other methods then start, refresh, disable or stop those handlers.
 * onModeChanged chooses a path for each transition: central to dual, dual to central, or a full
 * rebuild for any other change. In dual mode, the reader-range callbacks turn the peripheral role
 * on when no connectable reader is near and off when one is.
 */
package app.codec

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import app.codec.ModeChangeNotifier.ModeChangeListener
import java.util.concurrent.Semaphore

class ModeController(
    private val context: Context,
    private val scanConfiguration: ScanConfiguration,
    internal val bleEnvironment: BleEnvironment,
    private val mobileKeys: MobileKeys
) : ModeChangeListener, GattCallbackListener {

    /**
     * Both handlers are lateinit, so any call that touches one before initHandlers has built that
     * role throws UninitializedPropertyAccessException.
     */
    private lateinit var centralHandler: BleOpeningController
    private lateinit var peripheralHandler: PeripheralModeHandler

    override fun onConnected() {
    }

    override fun onNoReadersInRange() {
    }

    override fun onNoConnectableReaderInRange() {
        // Only dual mode reacts here; in pure central or peripheral mode this callback changes
        // nothing.
        if (currentMode() == BluetoothMode.DUAL) {
            peripheralHandler.enable()
        }
    }

    override fun onConnectableReaderInRange() {
        if (currentMode() == BluetoothMode.DUAL) {
            // The peripheral handler is initialized before it is disabled.
            peripheralHandler.initialize(context)
            peripheralHandler.disable()
        }
    }

    override fun onReadersInRange() {
    }

    private fun currentMode(): BluetoothMode {
        return scanConfiguration.bluetoothMode()
    }

    /**
     * With the defaults, this uses the current mode and passes this controller to
     * scanConfiguration; a mode without the central role disables the peripheral handler instead.
     */
    fun applyMode(mode: BluetoothMode = currentMode(), registerListener: Boolean = true) {
        if (registerListener) {
            scanConfiguration.bЮ042EЮ042E042EЮ(this)
        }

        if (mode.central) {
            centralHandler.scheduleReaderRefresh()
        } else {
            peripheralHandler.disable()
        }
    }

    override fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        // A change to the same mode is a no-op.
        if (oldMode == newMode) {
            return
        }

        // The central handler already exists, so only the peripheral one is built, and the switch
        // itself runs later as a task posted to bleEnvironment.
        if (oldMode == BluetoothMode.CENTRAL && newMode == BluetoothMode.DUAL) {
            initHandlers(BluetoothMode.PERIPHERAL)
            bleEnvironment.post(ModeSwitchTask(this))
            return
        }

        if (oldMode == BluetoothMode.DUAL && newMode == BluetoothMode.CENTRAL) {
            // Passing false skips the call on scanConfiguration in switchMode and starts only the
            // peripheral role.
            switchMode(BluetoothMode.PERIPHERAL, false)
            return
        }

        switchMode(oldMode)
        refreshModes()
        reapplyCurrentMode()
    }

    fun switchMode(
        mode: BluetoothMode = currentMode(),
        resetListener: Boolean = true,
        onComplete: (() -> Unit)? = null,
    ) {
        if (resetListener) {
            scanConfiguration.b042E042EЮ042E042EЮ()
        }

        // One permit per active role; each role releases its permit once it has started.
        val activeModeCount = listOf(mode.peripheral, mode.central).count { active -> active }
        // DUAL gives 2 permits, CENTRAL or PERIPHERAL gives 1, and a mode with neither role gives
        // 0. Each acquire below takes one permit that was there from the start, so neither acquire
        // waits.
        val semaphore = Semaphore(activeModeCount)

        if (mode.peripheral) {
            semaphore.acquire()
            peripheralHandler.startAdvertising {
                semaphore.release()
            }
        }

        if (mode.central) {
            semaphore.acquire()
            centralHandler.runAsync {
                semaphore.release()
            }
        }

        // Only when a callback is given, the semaphore and permit count are passed to
        // SemaphoreAcquireAction, which CallbackTask runs.
        onComplete?.let { callback ->
            CallbackTask(SemaphoreAcquireAction(this, semaphore, activeModeCount, callback)).execute()
        }
    }

    fun reapplyCurrentMode() {
        applyMode(currentMode(), true)
    }

    fun refreshModes() {
        val mode = currentMode()
        initHandlers(mode)
        applyModeHandlers(currentMode())
    }

    fun createCentralHandler(environment: BleEnvironment, keys: MobileKeys): BleOpeningController {
        return BleOpeningController(
            environment,
            this,
            ReaderControllerFactory(),
            GattSessionFactory(),
            ReconnectPolicy(bluetoothEnabled = false),
            SecureChannel(keys)
        )
    }

    fun createPeripheralHandler(environment: BleEnvironment, keys: MobileKeys): PeripheralModeHandler {
        return PeripheralModeHandler(
            environment,
            BleSessionFactory(),
            ReconnectPolicy(bluetoothEnabled = false),
            SecureChannel(keys)
        )
    }

    /**
     * Each call replaces the handler for a listed role; the replaced instance is not stopped here.
     */
    fun initHandlers(mode: BluetoothMode) {
        if (mode.central) {
            centralHandler = createCentralHandler(bleEnvironment, mobileKeys)
        }

        if (mode.peripheral) {
            peripheralHandler = createPeripheralHandler(bleEnvironment, mobileKeys)
        }
    }

    fun stop(onStopped: (() -> Unit)? = null) {
        if (currentMode().central) {
            centralHandler.runAsync()
        }
        if (currentMode().peripheral) {
            peripheralHandler.stop()
        }
        // onStopped runs right after both calls return, on the calling thread.
        onStopped?.invoke()
    }

    fun applyModeHandlers(mode: BluetoothMode) {
        if (mode.central) {
            centralHandler.startScanning(context, scanConfiguration)
        }

        // The peripheral handler is initialized only in pure PERIPHERAL mode; in DUAL its state
        // follows the reader-range callbacks.
        if (mode.peripheral && mode == BluetoothMode.PERIPHERAL) {
            peripheralHandler.initialize(context)
        }
    }
}
