/*
 * Supplies the package names that DeviceIntegrityChecker.hasRootManagementApp compares, by exact
 * equality, with each installed application. Each name is a table entry passed through
 * StringCipher.decrypt.
 */
package com.adyen.threeds2.internal.detection;

import java.util.Arrays;
import java.util.List;

import com.adyen.threeds2.internal.util.StringCipher;

import protection.strings.table.StringTable;

public final class RootAppPackageNames {
    private static final String TAG = StringTable.get(820);

    private static final String NOTE = StringTable.get(821);
    private static final String SOURCE = StringTable.get(822);
    private static final String REMARK = StringTable.get(823);
    private static final String DETAIL = StringTable.get(824);
    private static final String COMMENT = StringTable.get(825);

    /**
     * Get the package names of apps whose presence marks a device as rooted.
     *
     * @return fixed-size list of package names
     */
    public static List<String> getRootAppPackageNames() {
        // A new fixed-size list of six names is built on every call; calling add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(
                decode(StringTable.get(814)),
                decode(StringTable.get(815)),
                decode(StringTable.get(816)),
                decode(StringTable.get(817)),
                decode(StringTable.get(818)),
                decode(StringTable.get(819))
        );
    }

    private static String decode(String str) {
        return StringCipher.decrypt(str);

    }
}
