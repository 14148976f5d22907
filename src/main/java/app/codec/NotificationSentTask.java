package app.codec;

import android.bluetooth.BluetoothDevice;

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
        if (this.status == 0) {
            this.owner.getPeer().beginSession(this.device);
        }
    }
}
