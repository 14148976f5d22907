package com.assaabloy.mobilekeys.api.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/** Reads the enabled state of the app's own components. */
public final class AndroidComponentUtil {
    private AndroidComponentUtil() {
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }
}
