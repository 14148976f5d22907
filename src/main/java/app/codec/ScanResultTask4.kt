package app.codec

import android.bluetooth.le.ScanResult

class ScanResultTask4(val scanner: BleScanner2, val result: ScanResult) : Runnable {

    override fun run() {
        try {
            val device = result.getDevice()

            val result2 =
                ScanResult2.create(
                    device.getAddress(),
                    result.getRssi() +
                            BleScanner2.adjustRssi(result.getRssi()),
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
