/*
 * Reports a high-severity warning when the device runs below Android Jelly Bean, by asking
 * DeviceIntegrityChecker.isSdkAtLeast and inverting its answer.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import protection.strings.table.StringTable;

final class OldAndroidVersionWarning extends WarningBase {
    private static final String TAG = StringTable.get(802);

    private static final String MESSAGE_KEY = StringTable.get(803);

    private final DeviceIntegrityChecker check;

    OldAndroidVersionWarning(final DeviceIntegrityChecker check) {
        this.check = check;
    }

    @Override
    String getTitle() {
        return StringTable.get(800);
    }

    @Override
    String getDescription() {
        return StringTable.get(801);
    }

    @Override
    Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    boolean isTriggered(final Context context) {
        // JELLY_BEAN is API level 16: a device at API 15 triggers the warning, while one at 16 or
        // above does not.
        return !check.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }
}
