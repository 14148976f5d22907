package com.adyen.threeds2;

/**
 * A device integrity warning raised by the SDK.
 */
public final class Warning {

    /**
     * How serious a raised warning is.
     */
    public enum Severity {
        MEDIUM,
        HIGH
    }

    /**
     * The constructor is private and the class creates no instances; it only holds Severity.
     */
    private Warning() {
    }
}
