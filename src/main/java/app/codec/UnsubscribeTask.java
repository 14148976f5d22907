/*
 * Runnable that asks manager's peer to unsubscribe the stored Bluetooth device; getPeer is called
 * when the task runs, not when it is built.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;

public final class UnsubscribeTask implements Runnable {
    public final BluetoothDevice device;
    public final GattServerCallback manager;

    public UnsubscribeTask(GattServerCallback manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public final void run() {
        this.manager.getPeer().unsubscribe(this.device);
    }
}
