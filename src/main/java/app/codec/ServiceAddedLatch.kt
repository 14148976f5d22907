package app.codec

import android.bluetooth.BluetoothGattService

import java.util.concurrent.Semaphore

class ServiceAddedLatch constructor(
        val semaphore: Semaphore
) : (Int, BluetoothGattService) -> Unit
{

    fun release(status: Int, service: BluetoothGattService) {
        semaphore.release()
    }
    override operator fun invoke(p1: Int, p2: BluetoothGattService) {
        release(p1, p2)
    }
}
