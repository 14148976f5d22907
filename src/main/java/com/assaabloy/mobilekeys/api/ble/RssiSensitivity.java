package com.assaabloy.mobilekeys.api.ble;

/** Offset in dB added to filtered RSSI. */
public enum RssiSensitivity {
    /**
     * These are signed offsets in dB: a filtered -64 reads -59 with HIGH and -69 with LOW.
     */
    LOW(-5), NORMAL(0), HIGH(5);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
