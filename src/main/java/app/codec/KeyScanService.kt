/*
 * An abstract Android service that starts BLE reader scanning once per process, and only when BLE
 * permission, SDK initialization and BLE support all check out; it can also run in the foreground.
 * onStartCommand first handles the notification extras, then checks the preconditions, and on the
 * first passing start builds a ModeController from the scan configuration and an environment,
 * refreshes its modes and reapplies the current one. The companion's scanStarted flag is shared by
 * every instance, so later starts reuse the existing setup, and stopScanService clears the flag.
 * Subclasses can override the factory and accessor methods to supply other controllers or SDK
 * objects.
 */
package app.codec

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class KeyScanService : Service() {

    /**
     * Holds the environment chosen on the first passing start; it stays null until then.
     */
    var session: BleEnvironment? = null
    private var scanController: ModeController? = null
    private var foregroundNotification: Notification? = null

    /**
     * Factory hook whose default wires the application context and the SDK's MobileKeys into a new
     * ModeController.
     */
    open fun createScanController(
        configuration: ScanConfiguration,
        env: BleEnvironment
    ): ModeController = ModeController(applicationContext, configuration, env, getMobileKeys())

    open fun getScanConfiguration(): ScanConfiguration = getReaderConnectionController().scanConfiguration

    companion object {
        private val log: Logger = LoggerFactory.getLogger(Companion::class.java)!!
        /**
         * One process-wide flag; compareAndSet lets each start and each stop happen once per state
         * change, even across instances.
         */
        private val scanStarted: AtomicBoolean = AtomicBoolean(false)
        private var notificationId: Int = 432
        @JvmField
        var notificationExtra: String = StringDecoder.decode("", '\u00e1', '\u0086', '\u0001')
        @JvmField
        var stopExtra: String = StringDecoder.decode("", 'u', '\u00b0', '\u0003')

        /**
         * Runs after the property initializers, so it replaces both extra keys before code outside
         * the companion can read them.
         */
        init {
            notificationExtra = StringDecoder.decodeSimple("", '\u00d3', '\u0003')
            stopExtra = StringDecoder.decodeSimple("", '\u0006', '\u0001')
        }

        @JvmStatic
        fun stopScanService(context: Context) {
            // Acts only when scanning was marked started, and after stopping BleScanService it
            // also disables that component.
            if (scanStarted.compareAndSet(true, false)) {
                context.stopService(Intent(context, BleScanService::class.java))
                AndroidComponentUtil.toggleComponent(context, BleScanService::class.java, false)
            }
        }
    }

    override fun onCreate() { super.onCreate() }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Handle foreground notification
        intent?.let {
            val notification = it.getParcelableExtra<Notification>(notificationExtra)
            // A notification extra wins over the stop extra; with neither, a stored notification
            // is reapplied so the service stays in the foreground when restarted.
            when {
                notification != null -> {
                    foregroundNotification = notification
                    startForeground(notificationId, notification)
                }
                it.hasExtra(stopExtra) -> {
                    stopForeground(true)
                    foregroundNotification = null
                }
                else -> foregroundNotification?.let { n -> startForeground(notificationId, n) }
            }
        }

        // A failed precondition stops the service and leaves scanStarted unchanged.
        return if (!BleSupportHelper.hasBlePermission(this) || !MobileKeysApi.getInstance().isInitialized || !BleSupportHelper.supportsBle(this)) {
            stopSelf()
            START_STICKY
        } else {
            // Only the first passing start builds the controller; later starts just return
            // START_STICKY.
            if (scanStarted.compareAndSet(false, true)) {
                val env = BleEnvironment.forName(StringDecoder.decodeSimple("", '_', '\u0004')) as BleEnvironment
                session = env
                scanController = createScanController(getScanConfiguration(), env).apply {
                    refreshModes()
                    reapplyCurrentMode()
                }
            }
            START_STICKY
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no controller was built by this instance, there is nothing to stop.
        val c = scanController ?: return
        c.stop(onStopped = ReaderCallbackAction(this))
    }

    override fun onBind(intent: Intent): IBinder? = null

    // ── Accessors ─────────────────────────────────────────────────────────────

    open fun getReaderConnectionController(): ReaderConnectionController =
        MobileKeysApi.getInstance().readerConnectionController

    open fun getMobileKeys(): MobileKeys = MobileKeysApi.getInstance().mobileKeys
}
