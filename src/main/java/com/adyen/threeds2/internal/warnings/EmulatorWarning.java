/*
 * Reports a high-severity warning when the build properties look like an emulator. isTriggered
 * delegates to DeviceIntegrityChecker.isEmulator and ignores the Context.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import protection.strings.table.StringTable;

final class EmulatorWarning extends WarningBase {
    private static final String TAG = StringTable.get(798);

    private static final String MESSAGE_KEY = StringTable.get(799);

    private final DeviceIntegrityChecker check;

    EmulatorWarning(final DeviceIntegrityChecker check) {
        this.check = check;
    }

    @Override
    String getTitle() {
        return StringTable.get(796);
    }

    @Override
    String getDescription() {
        return StringTable.get(797);
    }

    @Override
    Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    boolean isTriggered(final Context context) {
        // This check reads only Build constants, so its result stays the same for the life of the
        // process.
        return check.isEmulator();
    }

}
