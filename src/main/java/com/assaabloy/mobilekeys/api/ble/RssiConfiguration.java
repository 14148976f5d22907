/*
 * Holds four advertised RSSI values, set once at construction; only readerRssi has a getter.
 */
package com.assaabloy.mobilekeys.api.ble;

/** RSSI thresholds a reader advertises. */
public final class RssiConfiguration {
    private final int rssi;
    private final int unused;
    private final int alternate;
    private final int readerRssi;

    public RssiConfiguration(int rssi, int unused, int alternate, int readerRssi) {
        this.rssi = rssi;
        this.unused = unused;
        this.alternate = alternate;
        this.readerRssi = readerRssi;
    }

    public int getReaderRssi() {
        return readerRssi;
    }
}
