package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the device can use Bluetooth LE. */
public final class BleSupportHelper {
    private BleSupportHelper() {
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
