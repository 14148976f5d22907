/*
 * Relays Android GATT server events to a Scheduler by posting one task object per event, and
 * answers requests that need a response by echoing the received bytes with GATT_SUCCESS. The
 * scheduler is held only weakly, so once it is collected, events are dropped while responses are
 * still sent. setServer must be called before requests arrive; until then sendResponse does
 * nothing because the server is null. Service-added results skip the scheduler and go straight to
 * the optional callback on the calling thread.
 */
package app.codec

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService

import java.lang.ref.WeakReference
import java.util.Arrays

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class GattServerCallback(
        handler: Scheduler,
        val peer: BleGattServer,
        private val serviceAddedCallback: ((Int, BluetoothGattService) -> Unit)? = null
) : BaseGattServerCallback()
{

    private val logger: Logger = LoggerFactory.getLogger(GattServerCallback::class.java)!!
    private var server: BluetoothGattServer? = null
    /**
     * A weak reference keeps this callback from holding the scheduler alive; get() then returns
     * null and every post is skipped.
     */
    private val listenerRef = WeakReference<Scheduler>(handler)

    /**
     * Without this call sendResponse has no server to answer through, so requests needing a
     * response go unanswered.
     */
    fun setServer(gattServer: BluetoothGattServer){
        server = gattServer
    }

    override fun onCharacteristicWriteRequest(device: BluetoothDevice,
                                              requestId: Int,
                                              characteristic: BluetoothGattCharacteristic,
                                              preparedWrite: Boolean,
                                              responseNeeded: Boolean,
                                              offset: Int,
                                              value: ByteArray) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded,
            offset, value)
            // Only the value is forwarded; offset and preparedWrite are not passed to the task.
            listenerRef.get()?.post(WriteRequestTask(this, device, value))
            // The response reuses the written bytes as its payload, always with offset 0.
            if (responseNeeded) { sendResponse(device, requestId, value) }
    }

    override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        listenerRef.get()?.post(MtuChangedTask(this, mtu, device))
    }

    override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        super.onServiceAdded(status, service)
        // Called directly rather than posted, so a ServiceAddedLatch here releases its semaphore
        // on this callback's thread.
        serviceAddedCallback?.invoke(status, service)
    }

    override fun onDescriptorWriteRequest(device: BluetoothDevice,
                                          requestId: Int,
                                          descriptor: BluetoothGattDescriptor,
                                          preparedWrite: Boolean,
                                          responseNeeded: Boolean,
                                          offset: Int,
                                          value: ByteArray) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value)
        // Arrays.equals compares contents. Enable-notification posts a subscribe task, disable
        // posts UnsubscribeTask, and any other value, such as an indication enable, posts nothing
        // but is still answered below.
        if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, value)) {
            // message is built but never logged
            StringBuilder(StringCipher.decode("", '\u00c7', '\u0005')).append(device)
            listenerRef.get()?.post(DescriptorWriteRunnable(this, device, descriptor))
        }
        else if (Arrays.equals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, value)) {
            // message is built but never logged
            StringBuilder(StringCipher.decode("", '5', '\u0004')).append(device)
            listenerRef.get()?.post(UnsubscribeTask(this, device))
        }
        if (responseNeeded) {
            // The descriptor keeps the written value only when a response is requested.
            descriptor.apply { this.value = value }
            sendResponse(device, requestId, value)
        }
    }

    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        super.onConnectionStateChange(device, status, newState)
        // Only newState reaches the task; the status code is not forwarded.
        listenerRef.get()?.post(ConnectionStateTask(this, newState, device))
    }

    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        super.onNotificationSent(device, status)
        listenerRef.get()?.post(NotificationSentTask(this, status, device))
    }

    /**
     * Evaluates to null when no server is set; otherwise it always reports success regardless of
     * what the posted tasks later do.
     */
    private fun sendResponse(device: BluetoothDevice?,
                             requestId: Int,
                             value: ByteArray?) = server?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value)

}
