package app.codec;

import android.bluetooth.BluetoothDevice;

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
        if (state != 0) {
            if (state == 2) {
                this.owner.getPeer().connect(this.device);
            }
        } else {
            this.owner.getPeer().onDeviceDisconnected(this.device);
        }
    }
}
