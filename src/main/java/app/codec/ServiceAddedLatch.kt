/*
 * Adapts a Semaphore into the service-added callback so a caller can block until the stack reports
 * a service.
 */
package app.codec

import android.bluetooth.BluetoothGattService

import java.util.concurrent.Semaphore

class ServiceAddedLatch constructor(
        val semaphore: Semaphore
) : (Int, BluetoothGattService) -> Unit
{

    // Releases one permit whatever the status, so a failed add also unblocks the waiter.
    fun release(status: Int, service: BluetoothGattService) {
        semaphore.release()
    }
    override operator fun invoke(status: Int, service: BluetoothGattService) {
        release(status, service)
    }
}
