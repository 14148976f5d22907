package app.codec;

import android.content.Context;

public class ContextHelper {
    private static String cachedName;

    static {
        cachedName = "";
        cachedName = LockConfigurationUtil.decodeAndIntern(cachedName, '/', '\u0096', '\u0001');
    }

    public static String getStorageName(Context context) {
        return LockConfigurationUtil.decodeWithGuard("", '\u00b3', '\u0005');
    }
}
