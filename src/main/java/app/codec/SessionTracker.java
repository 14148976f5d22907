package app.codec;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;

/** Records BLE openings for usage analytics. */
public interface SessionTracker {
    void startTracking();

    /**
     * Takes the report of one BLE session together with the time it started.
     */
    void trackSession(BleSessionReport report, long startTime);
}
