package app.codec

import android.bluetooth.le.ScanResult

/**
 * Processes a single [ScanResult] from the Android BLE stack by building a
 * [ScanResult2] snapshot and forwarding it to [scanner].
 */
class ScanResultTask2(
    private val scanner: BleScanner2,
    private val scanResult: ScanResult
) : Runnable {

    override fun run() {
        try {
            val device = scanResult.device
            val adjustedRssi = BleScanner2.adjustRssi(scanResult.rssi)
            val address = device.address
            val rssi = scanResult.rssi + adjustedRssi
            val scanRecord = scanResult.scanRecord
            val scanData = ScanResult2.create(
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
