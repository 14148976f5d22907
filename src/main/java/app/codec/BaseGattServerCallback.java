package app.codec;

import android.bluetooth.BluetoothGattServerCallback;

/** GATT server callbacks of this app. */
public class BaseGattServerCallback extends BluetoothGattServerCallback {
}
