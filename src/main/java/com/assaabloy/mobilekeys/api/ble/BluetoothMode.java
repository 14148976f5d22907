package com.assaabloy.mobilekeys.api.ble;

/** The phone's BLE roles: scanning reader (central), advertising key (peripheral), or both. */
public enum BluetoothMode {
    /**
     * DUAL both scans as a central and advertises as a peripheral.
     */
    CENTRAL(true, false), PERIPHERAL(false, true), DUAL(true, true);

    private final boolean central;
    private final boolean peripheral;

    BluetoothMode(boolean central, boolean peripheral) {
        this.central = central;
        this.peripheral = peripheral;
    }

    public boolean getCentral() {
        return central;
    }

    public boolean getPeripheral() {
        return peripheral;
    }
}
