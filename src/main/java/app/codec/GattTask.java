/*
 * Base for tasks that run a GATT operation against a fixed BluetoothGatt. The run method calls
 * execute with the stored gatt and hands any GattSessionException to the error handler. Other
 * exceptions propagate out of run.
 */
package app.codec;

import android.bluetooth.BluetoothGatt;

public abstract class GattTask implements Runnable {
    private final GattErrorHandler callback;
    private final BluetoothGatt gatt;

    public GattTask(BluetoothGatt bluetoothGatt, GattErrorHandler gattErrorHandler) {
        this.callback = gattErrorHandler;
        this.gatt = bluetoothGatt;
    }

    public abstract void execute(BluetoothGatt bluetoothGatt) throws GattSessionException;

    @Override
    public void run() {
        try {
            execute(this.gatt);
        } catch (GattSessionException e) {
            this.callback.onSessionError(this.gatt, e);
        }
    }
}
