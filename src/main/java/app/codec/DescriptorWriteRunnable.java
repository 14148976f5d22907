/*
 * Deferred handling of a descriptor write on the GATT server. When run, it subscribes the device
 * to the written descriptor on the server's peer and then begins a session for that same device.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWriteRunnable implements Runnable {

    public final GattServerCallback server;
    public final BluetoothDevice device;
    public final BluetoothGattDescriptor descriptor;

    public DescriptorWriteRunnable(GattServerCallback gattServerCallback, BluetoothDevice bluetoothDevice, BluetoothGattDescriptor bluetoothGattDescriptor) {
        this.server = gattServerCallback;
        this.device = bluetoothDevice;
        this.descriptor = bluetoothGattDescriptor;
    }

    @Override
    public final void run() {
        // The peer is fetched from the server for each call at run time, so both calls use
        // whatever getPeer returns when the task executes, not when it was built.
        this.server.getPeer().subscribe(this.device, this.descriptor);
        this.server.getPeer().beginSession(this.device);
    }
}
