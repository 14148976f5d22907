/*
 * Static checks made before using BLE: whether the device has the BLE feature, whether the needed
 * runtime permissions are granted, and whether the adapter is on.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the device can use Bluetooth LE. */
public final class BleSupportHelper {
    private BleSupportHelper() {
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether the app holds the runtime permissions that BLE scanning, connecting and advertising need. */
    public static boolean hasBlePermission(Context context) {
        // From Android 12 (VERSION_CODES.S), BLE uses the nearby-device permissions; earlier
        // versions need fine location to get scan results.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A single missing permission fails the whole check.
                return false;
            }
        }
        return true;
    }

    public static boolean isBleEnabled(Context context) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        // A device without Bluetooth may have no manager or no adapter; either counts as disabled.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
