/*
 * Queued delivery of bytes that a remote device wrote to the GATT server. It passes the device and
 * the same array reference to the owner's peer through onDataWritten.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;

public final class WriteRequestTask implements Runnable {
    public final GattServerCallback owner;
    public final BluetoothDevice device;
    public final byte[] data;

    public WriteRequestTask(GattServerCallback gattServerCallback, BluetoothDevice bluetoothDevice, byte[] data) {
        this.owner = gattServerCallback;
        this.device = bluetoothDevice;
        this.data = data;
    }

    @Override
    public final void run() {
        this.owner.getPeer().onDataWritten(this.device, this.data);
    }
}
