package com.adyen.threeds2.internal.detection;

import java.util.Arrays;
import java.util.List;

import com.adyen.threeds2.internal.util.StringCipher;

import protection.strings.table.StringTable;

/**
 * Names that isAnyAppInstalled always adds to the caller's set before the lookup.
 */
public final class ExtraPackageNames {
    private static final String TAG = StringTable.get(854);

    /**
     * Get package names which are always added to the installed-app lookup.
     *
     * @return fixed-size list of package names
     */
    public static List<String> getExtraPackageNames() {
        // A single decoded entry; the list is fixed-size.
        return Arrays.asList(
                decode(StringTable.get(853))
        );
    }

    private static String decode(String str) {
        return StringCipher.decrypt(str);
    }
}
