package com.adyen.threeds2.internal.detection;

import java.util.Arrays;
import java.util.List;

import com.adyen.threeds2.internal.util.StringCipher;

import protection.strings.table.StringTable;

/**
 * Supplies the class name prefixes used for hook detection, stored encoded and decoded on every
 * call.
 */
public final class HookFrameworkClassNames {
    private static final String TAG = StringTable.get(811);

    private static final String NOTE = StringTable.get(812);
    private static final String HOOK_NOTE = StringTable.get(813);

    /**
     * Get the names of classes which are associated with known hook frameworks.
     * <p>
     * Used to detect Java-layer hooks.
     * </p>
     *
     * @return a fixed-size list of class name prefixes which are likely to be present if a hook is
     *         active.
     */
    public static List<String> getHookClassNames() {
        // Every call decrypts the three entries again; callers inside loops pay that cost for each
        // iteration.
        return Arrays.asList(
                decode(StringTable.get(808)),
                decode(StringTable.get(809)),
                decode(StringTable.get(810))
        );
    }

    private static String decode(String str) {
        return StringCipher.decrypt(str);

    }
}
