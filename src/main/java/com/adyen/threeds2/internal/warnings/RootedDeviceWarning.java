/*
 * Reports a high-severity warning when DeviceIntegrityChecker.isRooted finds hook frames,
 * suspicious build tags, known files or a listed root-management app.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import protection.strings.table.StringTable;

final class RootedDeviceWarning extends WarningBase {
    private static final String TAG = StringTable.get(794);

    private static final String MESSAGE_KEY = StringTable.get(795);

    private final DeviceIntegrityChecker check;

    RootedDeviceWarning(final DeviceIntegrityChecker check) {
        this.check = check;
    }

    @Override
    String getTitle() {
        return StringTable.get(792);
    }

    @Override
    String getDescription() {
        return StringTable.get(793);
    }

    @Override
    Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    boolean isTriggered(final Context context) {
        // The Context is needed for the installed-application lookup inside isRooted.
        return check.isRooted(context);
    }

}
