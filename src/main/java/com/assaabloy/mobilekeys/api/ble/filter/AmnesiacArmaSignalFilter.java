package com.assaabloy.mobilekeys.api.ble.filter;

/**
 * Exponential moving average of RSSI that forgets its history when no sample came for longer than
 * the memory window.
 */
public class AmnesiacArmaSignalFilter implements SignalFilter {
    private final double factor;
    private final long memoryMillis;
    private double value;
    /**
     * Long.MIN_VALUE means no sample yet. It is tested first because now minus it would overflow
     * to a negative gap and never reset.
     */
    private long lastSample = Long.MIN_VALUE;

    public AmnesiacArmaSignalFilter(double factor, long memoryMillis) {
        this.factor = factor;
        this.memoryMillis = memoryMillis;
    }

    @Override
    public synchronized double filter(int rssi) {
        // This is an uptime clock, so wall-clock changes do not shorten or stretch the gap.
        long now = android.os.SystemClock.elapsedRealtime();
        // A gap of exactly memoryMillis still smooths; only a longer gap restarts from the raw
        // sample.
        if (lastSample == Long.MIN_VALUE || now - lastSample > memoryMillis) {
            value = rssi;
        } else {
            // With factor 0.6, a value of -70 and a sample of -60 give -70 + 0.6 * 10 = -64.
            value = value + factor * (rssi - value);
        }
        lastSample = now;
        return value;
    }
}
