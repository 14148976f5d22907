package app.codec

import android.bluetooth.le.ScanResult

class ScanResultTask4(val callback: BleScanner2.ScanCallback, val result: ScanResult) : Runnable {

    override fun run() {
        try {
            val device = result.getDevice()

            val result2 =
                ScanResult2.create(
                    device.getAddress(),
                    result.getRssi() +
                            BleScanner2.rssiLevels.adjust(result.getRssi()),
                    result.getScanRecord()!!.bytes,
                    result.getTimestampNanos() / 1000000
                )
            BleScanner2.forwardResult(callback.getScanner(), result2)
            result2.process()

        } catch (e: SecurityException) {
            // Without the Bluetooth permission the result is dropped
            BleScanner2.getLogger2()
            e.message
        }
    }
}
