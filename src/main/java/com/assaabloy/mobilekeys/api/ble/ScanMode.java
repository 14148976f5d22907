package com.assaabloy.mobilekeys.api.ble;

/** What central scanning favours. */
public enum ScanMode {
    /**
     * Two choices only; scanning always favours one of the two.
     */
    OPTIMIZE_PERFORMANCE, OPTIMIZE_POWER_CONSUMPTION
}
