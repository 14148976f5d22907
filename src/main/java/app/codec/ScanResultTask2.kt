package app.codec

import android.bluetooth.le.ScanResult

/**
 * Processes a single [ScanResult] from the Android BLE stack by building a
 * [ScanData] snapshot and forwarding it to the scanner that owns [callback].
 */
class ScanResultTask2(
    private val callback: BleScanner2.ScanCallback,
    private val scanResult: ScanResult
) : Runnable {

    override fun run() {
        try {
            val device = scanResult.device
            val adjustedRssi = BleScanner2.rssiLevels.adjustRssi(scanResult.rssi)
            val address = device.address
            val rssi = scanResult.rssi + adjustedRssi
            val scanRecord = scanResult.scanRecord
            val scanData = ScanData.create(
                address,
                rssi,
                scanRecord!!.bytes,
                scanResult.timestampNanos / 1_000_000L
            )
            BleScanner2.forwardResult(callback.scanner, scanData)
            scanData.process()
        } catch (ex: SecurityException) {
            BleScanner2.logger
            ex.message
        }
    }
}
