package app.codec;

import android.bluetooth.BluetoothGatt;

/** Told when a GATT callback task fails. */
public interface GattErrorHandler {
    /**
     * Gets the gatt the task ran on, so sessions ignore errors from a gatt they no longer own.
     */
    void onSessionError(BluetoothGatt gatt, GattSessionException error);
}
