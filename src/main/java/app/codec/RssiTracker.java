/*
 * Tracks signal strength for one source. Each sample updates the latest raw RSSI and timestamp,
 * passes the raw value through a SignalFilter and offsets the result by the chosen sensitivity,
 * and appends the timestamp to a bounded history. The getters report these values without
 * recomputing them.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public final class RssiTracker {
    /**
     * Reported as the filtered value until the first sample arrives.
     */
    private static final int DEFAULT_RSSI = -127;
    public static final int MAX_SAMPLES = 50;
    private int filteredRssi;
    private final SignalFilter filter;
    private int lastRssi;
    private long lastTimestamp;
    private final Queue<Long> samples = new ArrayDeque<>(MAX_SAMPLES);

    public RssiTracker() {
        this(new AmnesiacArmaSignalFilter(0.6d, 2000L));
    }

    public RssiTracker(SignalFilter filter) {
        this.filter = filter;
        this.filteredRssi = DEFAULT_RSSI;
    }

    public final void addSample(int rssi, long timestamp, RssiSensitivity rssiSensitivity) {
        this.lastTimestamp = timestamp;
        // The filter output is truncated to int before the offset is added. For example, a
        // filtered -70.8 becomes -70, and a sensitivity value of 5 gives -65.
        this.filteredRssi = ((int) this.filter.filter(rssi)) + rssiSensitivity.value();
        this.lastRssi = rssi;
        this.samples.add(Long.valueOf(timestamp));
        // The queue holds at most 50 timestamps after each call, so the 51st sample drops the
        // oldest one.
        if (this.samples.size() > MAX_SAMPLES) {
            this.samples.remove();
        }
    }

    public final int getFilteredRssi() {
        return this.filteredRssi;
    }

    public final int getLastRssi() {
        return this.lastRssi;
    }

    public final long getLastTimestamp() {
        return this.lastTimestamp;
    }

    /**
     * Returns the live queue rather than a copy, so changes made by callers alter the tracker's
     * history.
     */
    public final Collection<Long> getSamples() {
        return this.samples;
    }
}
