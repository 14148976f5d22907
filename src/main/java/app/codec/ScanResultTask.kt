package app.codec

import android.bluetooth.le.ScanResult

/**
 * Processes a single [ScanResult] from the Android BLE stack by building a
 * [ScanData] snapshot and forwarding it to [scanner].
 */
class ScanResultTask(
    private val scanner: LollipopBleScanner,
    private val scanResult: ScanResult
) : Runnable {

    override fun run() {
        try {
            val device = scanResult.device
            val adjustedRssi = LollipopBleScanner.adjustRssi(scanResult.rssi)
            val address = device.address
            // The value from adjustRssi is added to the reported RSSI rather than replacing it.
            val rssi = scanResult.rssi + adjustedRssi
            val scanRecord = scanResult.scanRecord
            // Nanoseconds become milliseconds by division: 2_500_000_000 ns gives 2_500 ms.
            val scanData = ScanData.create(
                address,
                rssi,
                scanRecord!!.bytes,
                scanResult.timestampNanos / 1_000_000L
            )
            scanner.notifyDeviceFound(scanData)
            scanData.process()
        } catch (ex: SecurityException) {
            ex.message
        }
    }
}
