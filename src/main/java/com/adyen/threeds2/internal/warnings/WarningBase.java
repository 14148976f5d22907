package com.adyen.threeds2.internal.warnings;

import android.content.Context;

import com.adyen.threeds2.Warning;

/**
 * A device integrity warning: its text, its severity and whether it is raised on this device.
 */
abstract class WarningBase {
    /**
     * The class is package-private, so warnings are defined only within this package.
     */
    abstract String getTitle();

    abstract String getDescription();

    abstract Warning.Severity getSeverity();

    abstract boolean isTriggered(Context context);
}
