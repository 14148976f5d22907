/*
 * Turns BluetoothGatt connection priority constants into readable names.
 */
package com.assaabloy.mobilekeys.api.ble.util;

import android.bluetooth.BluetoothGatt;

/** Names of GATT constants. */
public final class GattErrors {
    private GattErrors() {
    }

    public static String connectionPriorityToString(int priority) {
        switch (priority) {
            case BluetoothGatt.CONNECTION_PRIORITY_BALANCED:
                return "BALANCED";
            case BluetoothGatt.CONNECTION_PRIORITY_HIGH:
                return "HIGH";
            case BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER:
                return "LOW_POWER";
            default:
                // An unknown value comes back as its decimal number, so 7 gives "7" and the method
                // never returns null.
                return String.valueOf(priority);
        }
    }
}
