/*
 * Wraps one BLE scan result as a Runnable that builds ScanData with an RSSI correction added,
 * hands it to the scanner and then lets it process itself. If Bluetooth access is denied, the
 * result is dropped silently.
 */
package app.codec

import android.bluetooth.le.ScanResult

class BatchScanResultTask(val scanner: LollipopBleScanner, val result: ScanResult) : Runnable {

    override fun run() {
        try {
            val device = result.getDevice()

            // The timestamp is converted from nanoseconds to milliseconds, so 5000000000 ns
            // becomes 5000 ms. A result with no scan record throws NullPointerException, which the
            // catch below does not handle.
            val result2 =
                ScanData.create(
                    device.getAddress(),
                    result.getRssi() +
                            LollipopBleScanner.adjustRssi(result.getRssi()),
                    result.getScanRecord()!!.bytes,
                    result.getTimestampNanos() / 1000000
                )
            scanner.notifyDeviceFound(result2)
            result2.process()

        } catch (e: SecurityException) {
            // Without the Bluetooth permission the result is dropped
            e.message
        }
    }
}
