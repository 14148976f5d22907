/*
 * Queued reaction to a server notification having been sent. Only a GATT_SUCCESS status makes the
 * owner's peer begin a session with the device; any other status is ignored.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public final class NotificationSentTask implements Runnable {
    public final GattServerCallback owner;
    public final int status;
    public final BluetoothDevice device;

    public NotificationSentTask(GattServerCallback gattServerCallback, int status, BluetoothDevice bluetoothDevice) {
        this.owner = gattServerCallback;
        this.status = status;
        this.device = bluetoothDevice;
    }

    @Override 
    public final void run() {
        if (this.status == BluetoothGatt.GATT_SUCCESS) {
            this.owner.getPeer().beginSession(this.device);
        }
    }
}
