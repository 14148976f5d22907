/*
 * Wraps PackageManager and ActivityManager calls that check or switch one of the app's components
 * and look for a running service, each identified by its class.
 */
package com.assaabloy.mobilekeys.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the enabled state of the app's own components. */
public final class AndroidComponentUtil {
    private AndroidComponentUtil() {
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        // COMPONENT_ENABLED_STATE_DEFAULT means no setting was made at run time, so that state
        // also counts as enabled here.
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    public static void toggleComponent(Context context, Class<?> component, boolean enabled) {
        // DONT_KILL_APP keeps the app's process alive while the setting changes.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        // Integer.MAX_VALUE asks for the whole list; a service matches only by its fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
