/*
 * Reports a medium-severity warning when the app is debuggable or being debugged, by delegating
 * isTriggered to DeviceIntegrityChecker.isDebugging. The title and description are fixed table
 * strings.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import protection.strings.table.StringTable;

final class DebuggableAppWarning extends WarningBase {
    private static final String TAG = StringTable.get(790);

    private static final String MESSAGE_KEY = StringTable.get(791);

    private final DeviceIntegrityChecker check;

    DebuggableAppWarning(final DeviceIntegrityChecker check) {
        this.check = check;
    }

    @Override
    String getTitle() {
        return StringTable.get(788);
    }

    @Override
    String getDescription() {
        return StringTable.get(789);
    }

    @Override
    Warning.Severity getSeverity() {
        return Warning.Severity.MEDIUM;
    }

    @Override
    boolean isTriggered(final Context context) {
        // Triggers on a hook frame, an attached debugger or the debuggable application flag.
        return check.isDebugging(context);
    }

}
