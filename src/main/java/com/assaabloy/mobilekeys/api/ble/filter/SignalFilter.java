package com.assaabloy.mobilekeys.api.ble.filter;

/** Smooths RSSI samples. */
public interface SignalFilter {
    /**
     * The result may be fractional, for example -64.0.
     */
    double filter(int rssi);
}
