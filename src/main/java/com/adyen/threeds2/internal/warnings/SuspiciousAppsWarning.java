/*
 * Raises a high-severity warning that combines every DeviceIntegrityChecker check with package
 * lookups and an app-signature comparison. All of these inputs are fixed by the constructor.
 */
package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import java.util.Collection;

import protection.strings.table.StringTable;

final class SuspiciousAppsWarning extends WarningBase {
    private static final String TAG = StringTable.get(806);

    private static final String MESSAGE_KEY = StringTable.get(807);

    /**
     * Passed to hasSignature as its reference hash; a null value skips the signature term.
     */
    private final String packageName;

    private final Collection<String> packageNames;

    private final Collection<String> suspiciousPackages;

    private final DeviceIntegrityChecker check;

    SuspiciousAppsWarning(
            final String packageName,
            final Collection<String> packageNames,
            final Collection<String> suspiciousPackages,
            final DeviceIntegrityChecker check
    ) {
        this.packageName = packageName;
        this.packageNames = packageNames;
        this.suspiciousPackages = suspiciousPackages;
        this.check = check;
    }

    @Override
    String getTitle() {
        return StringTable.get(804);
    }

    @Override
    String getDescription() {
        return StringTable.get(805);
    }

    @Override
    Warning.Severity getSeverity() {
        return Warning.Severity.HIGH;
    }

    @Override
    boolean isTriggered(final Context context) {
        // Any one term triggers, evaluated left to right with short-circuit. The warning also
        // fires when none of packageNames, extra names included, is installed, and when a non-null
        // packageName matches no app signature. isRooted and isDebugging each run the stack check,
        // so that check may run twice.
        return (
                check.isRooted(context) ||
                        check.isDebugging(context) ||
                        check.isEmulator() ||
                        check.isAnySuspiciousAppInstalled(context, suspiciousPackages) ||
                        !check.isAnyAppInstalled(context, packageNames) ||
                        ((packageName != null) && !check.hasSignature(context, packageName))
        );
    }
}
