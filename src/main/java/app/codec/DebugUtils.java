/*
 * Debug checks: one method returns a fixed false, and the other tests the FLAG_DEBUGGABLE bit in
 * the app's ApplicationInfo flags.
 */
package app.codec;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
