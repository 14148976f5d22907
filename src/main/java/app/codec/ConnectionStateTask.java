/*
 * Delivers a GATT server connection-state change to the owner's peer as a queued task. A connected
 * state calls connect and a disconnected state calls onDeviceDisconnected. Any other state, such
 * as connecting or disconnecting, does nothing.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

public final class ConnectionStateTask implements Runnable {
    public final GattServerCallback owner;
    public final int state;
    public final BluetoothDevice device;

    public ConnectionStateTask(GattServerCallback gattServerCallback, int state, BluetoothDevice bluetoothDevice) {
        this.owner = gattServerCallback;
        this.state = state;
        this.device = bluetoothDevice;
    }

    @Override
    public final void run() {
        int state = this.state;
        if (state != BluetoothProfile.STATE_DISCONNECTED) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                this.owner.getPeer().connect(this.device);
            }
        } else {
            this.owner.getPeer().onDeviceDisconnected(this.device);
        }
    }
}
