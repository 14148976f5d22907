/*
 * Runs BLE scans that look only for the lock service UUIDs the connector supplies, and hands each
 * result to the scheduler as a task instead of handling it on the scan callback. The reader-range
 * callbacks set keepScanning and restart the scan, so the scan mode changes with reader presence.
 * A scan stays live while scanCallback holds its callback, and stopScan clears it again. The
 * companion converts RSSI readings into 0–10 signal levels.
 */
package app.codec

import android.annotation.TargetApi
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import java.util.Collections
import java.util.TreeMap
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
open class LollipopBleScanner(context: Context, scheduler: Scheduler, readerCallbacks: ReaderCallbacks, gattConnector: GattConnector) : BluetoothReaderController(context, scheduler, readerCallbacks, gattConnector), GattCallbackListener {
    var keepScanning: Boolean = false
        private set

    private var scanCallback: ScanCallback? = null
    var lastScanMode: Int = 0
        private set

    private inner class ScanResultCallback : ScanCallback() {
        /**
         * Sorts the list in place, so the tasks for one batch are posted strongest signal first.
         */
        override fun onBatchScanResults(list: MutableList<ScanResult>) {
            Collections.sort(list, scanResultRssiComparator)
            for (scanResult in list) {
                scheduler.post(BatchScanResultTask(this@LollipopBleScanner, scanResult))
            }
        }

        override fun onScanFailed(errorCode: Int) {
            this@LollipopBleScanner.restartScan()
        }

        override fun onScanResult(callbackType: Int, scanResult: ScanResult) {
            scheduler.post(ScanResultTask(this@LollipopBleScanner, scanResult))
        }
    }

    companion object RssiLevels {
        private val logger: Logger = LoggerFactory.getLogger(LollipopBleScanner::class.java)

        // Lower bound of each RSSI band mapped to its signal level
        private val rssiToLevelMap: TreeMap<Int, Int> = TreeMap<Int, Int>().apply {
            put(-43, 10)
            put(-46, 9)
            put(-49, 8)
            put(-52, 7)
            put(-55, 6)
            put(-58, 5)
            put(-61, 4)
            put(-64, 3)
            put(-67, 2)
            put(-70, 1)
            put(Int.MIN_VALUE, 0)
        }

        // Orders batch results by signal strength, strongest first
        private val scanResultRssiComparator: Comparator<ScanResult> = Comparator { first, second ->
            second.rssi.compareTo(first.rssi)
        }

        // Offset added to reported RSSI; none on this scanner
        fun adjustRssi(rssi: Int): Int = 0

        /**
         * floorEntry picks the band at or below the reading. For example, -50 falls to key -52 and
         * gives level 7, and -40 gives 10. The Int.MIN_VALUE key means no reading can find an
         * empty floor, so this never dereferences null.
         */
        fun rssiToLevel(rssi: Int): Int {
            return rssiToLevelMap.floorEntry(rssi).value
        }
    }

    private fun getScanner(): BluetoothLeScanner? {
        return bluetoothAdapter.bluetoothLeScanner
    }

    override fun isScanRequired(): Boolean {
        return isBleEnabled() && !isScanning()
    }

    @Throws(SecurityException::class)
    override fun stopScan(): Boolean {
        val scanCallback = this.scanCallback
        // scanCallback is cleared only once a scanner was reached. Without an adapter scanner the
        // callback is kept, and the method still reports true.
        if (scanCallback != null) {
            val scanner = getScanner()
            if (scanner != null) {
                scanner.stopScan(scanCallback)
                this.scanCallback = null
            }
        }
        return true
    }

    override fun stopAll() {
        stopScan()
    }

    override fun onNoReadersInRange() {
        // The flag is set before the restart so that the next scan mode is resolved from it.
        keepScanning = false
        restartScan()
    }

    override fun startScan(): Boolean {
        try {
            val resolveScanMode = resolveScanMode(keepScanning)
            // A scan with the same mode is already running
            if (isScanning() && resolveScanMode == lastScanMode) {
                return false
            }
            val scanner = getScanner() ?: return false
            val lockServiceCodeUuids: Map<Int, UuidPair> = connector.lockServiceCodeUuids()
            val scanFilterBuilder = connector.scanFilterBuilder() ?: ScanFilter.Builder()
            // The one builder is reused for each UUID pair. Each build() captures the UUID set
            // just before it, which gives one filter per service UUID.
            val list = lockServiceCodeUuids.values.map { uuidPair ->
                val serviceUuid: UUID = uuidPair.serviceUuid
                scanFilterBuilder.setServiceUuid(ParcelUuid(serviceUuid)).build()
            }
            // Settings from the connector take priority over the default built from the resolved
            // mode.
            val scanSettings = connector.scanSettings() ?: buildScanSettings(resolveScanMode).build()
            val callback = ScanResultCallback()
            // The callback is stored before scanning starts so that stopScan can find it.
            this.scanCallback = callback
            scanner.startScan(list, scanSettings, callback)
            // Recorded only after startScan returns, so a scan that threw leaves the previous mode
            // in place.
            this.lastScanMode = resolveScanMode
            return true
        } catch (e: SecurityException) {
            logger.warn(e.message, e)
        } catch (e2: Exception) {
            logger.warn(e2.message, e2)
        }
        // Any exception, including an unsupported scan mode from resolveScanMode, ends here as a
        // logged warning and a false result.
        return false
    }

    override fun onDeviceLost() {
        stopScan()
    }

    override fun onNoConnectableReaderInRange() {
    }

    override fun onConnectableReaderInRange() {
    }

    override fun onReadersInRange() {
        // Readers in range make a power-optimised scan use balanced mode instead of low power.
        keepScanning = true
        restartScan()
    }

    // Maps the configured scan mode to a ScanSettings scan mode
    private fun resolveScanMode(keepScanning: Boolean): Int {
        // Performance mode always gets low latency, whatever keepScanning says.
        return when (connector.scanMode()) {
            ScanMode.OPTIMIZE_PERFORMANCE -> ScanSettings.SCAN_MODE_LOW_LATENCY
            ScanMode.OPTIMIZE_POWER_CONSUMPTION -> if (keepScanning) ScanSettings.SCAN_MODE_BALANCED else ScanSettings.SCAN_MODE_LOW_POWER
            else -> throw UnsupportedOperationException(StringDecoder.decodeWithGuard("", 'P', '\u0001'))
        }
    }

    open fun buildScanSettings(scanMode: Int): ScanSettings.Builder {
        // A report delay of zero makes the platform deliver each result through onScanResult
        // rather than in batches.
        return ScanSettings.Builder().setScanMode(scanMode).setReportDelay(0L)
    }
}
