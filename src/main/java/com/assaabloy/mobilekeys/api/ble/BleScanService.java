/*
 * Static entry points that start and stop the scan service, whose behaviour comes from
 * KeyScanService.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import app.codec.KeyScanService;

/** The app's BLE scan service: starts, goes foreground with a notification, and stops. */
public class BleScanService extends KeyScanService {

    public static void startScanning(Context context) {
        // The component is enabled first, because Android will not start a disabled service
        // component.
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        context.startService(new Intent(context, BleScanService.class));
    }

    public static void startForegroundScanning(Context context, Notification notification) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        // A service started this way must call startForeground soon after; the notification extra
        // gives it what to show.
        context.startForegroundService(new Intent(context, BleScanService.class)
                .putExtra(KeyScanService.notificationExtra, notification));
    }

    public static void stopScanning(Context context) {
        // This does not disable the component again.
        KeyScanService.stopScanService(context);
    }
}
