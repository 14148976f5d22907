package app.codec;

import android.bluetooth.BluetoothGattCallback;

/** GATT client callbacks of this app. */
public class BaseGattCallback extends BluetoothGattCallback {
}
