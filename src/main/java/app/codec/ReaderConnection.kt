/*
 * Implements reader connection control on top of the mobile keys SDK. Reader listing and opening
 * go through the scan configuration's root opening trigger, network openings through the network
 * reader controller, and HCE and NFC tag support are switched on or off as components. BLE
 * scanning runs in BleScanService: startScanning clears queued retries, then scanOrRetry starts
 * the service once the process is in the foreground or posts a RetryTask on a lazily created
 * Handler. stopScanning cancels those queued retries before stopping the service.
 */
package app.codec

import android.app.ActivityManager
import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Handler

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class ReaderConnection(
    context: Context,
    private val scanConfiguration: ScanConfiguration,
    private val nfcParameters: NfcParameters,
    val networkReaderController: NetworkReaderController,
) : ReaderConnectionController {

    private val appContext: Context = context.applicationContext
    private val logger: Logger = LoggerFactory.getLogger(ReaderConnection::class.java)!!

    /**
     * True only when this process is in the running-process list with importance at or below
     * foreground; a null list counts as background.
     */
    private fun isAppInForeground(): Boolean {
        val activityManager = appContext.applicationContext.getSystemService(ActivityManager::class.java)!!
        val processes = activityManager.runningAppProcesses ?: return false
        val myProcess = processes.firstOrNull { it.pid == android.os.Process.myPid() }
        return myProcess != null && myProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    // Starts scanning only while this process is in the foreground; otherwise retries every 200 ms.
    private fun scanOrRetry(retries: Int) {
        // With the 3 passed by startScanning, checks happen at about 0, 200, 400 and 600 ms; at
        // the last one retries is 0, so nothing more is posted.
        if (isAppInForeground()) {
            BleScanService.startScanning(appContext)
        } else if (retries > 0) {
            // RetryTask keeps this count and calls back with one less when it runs.
            handler.postDelayed(RetryTask(this, retries), 200)
        }
    }

    /**
     * Lists the readers and takes the size, so it matches listReaders at the moment of the call.
     */
    override fun countReaders(): Int = scanConfiguration.rootOpeningTrigger.listReaders().size

    override fun disableHce() {
        // Below KitKat the HCE component is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, false)
        }
    }

    override fun disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    override fun enableHce() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, true)
        }
    }

    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    override fun getNetworkParameters(): NetworkParameters = networkReaderController.networkConfiguration()

    override fun getNfcParameters(): NfcParameters = nfcParameters

    override fun getScanConfiguration(): ScanConfiguration = scanConfiguration

    override fun isScanning(): Boolean = AndroidComponentUtil.isServiceRunning(appContext, BleScanService::class.java)

    override fun listReaders(): List<Reader> = scanConfiguration.rootOpeningTrigger.listReaders()

    override fun openNetworkReader(url: String) {
        networkReaderController.openNetworkReader(Uri.parse(url))
    }

    override fun openReader(reader: Reader, openingType: OpeningType) {
        scanConfiguration.rootOpeningTrigger.openReader(reader, openingType)
    }

    override fun startForegroundScanning(notification: Notification?) {
        // A notification is required, so null is rejected before the service is touched.
        if (notification == null) {
            throw IllegalArgumentException(StringDecoder.decode("", '\u008e', '\u0005'))
        }
        BleScanService.startForegroundScanning(appContext, notification)
    }

    override fun startScanning() {
        // Throws whenever the configuration disallows background scanning, even if the app is in
        // the foreground right now.
        if (!scanConfiguration.allowBackgroundScanning()) {
            throw ServiceNotInForegroundException(StringDecoder.decode("", '\u0017', '\u0001'))
        }
        // Drops retries queued by an earlier call so only one retry chain runs.
        handler.removeCallbacksAndMessages(null)
        scanOrRetry(3)
    }

    override fun stopScanning() {
        // Cancelled first, otherwise a queued RetryTask could start scanning again after the stop.
        handler.removeCallbacksAndMessages(null)
        BleScanService.stopScanning(appContext)
    }

    companion object {
        @JvmStatic
        fun retryScan(connection: ReaderConnection, retries: Int) = connection.scanOrRetry(retries)

        private class RetryTask(
            private val connection: ReaderConnection,
            private val retries: Int,
        ) : Runnable {
            override fun run() {
                connection.scanOrRetry(retries - 1)
            }
        }
    }

    /**
     * Built on first use with the no-argument Handler constructor, so it binds to the looper of
     * the thread that first uses it.
     */
    private val handler: Handler by lazy(::Handler)
}
