/*
 * Counts started openings and reports each finished session to analytics as a status event
 * carrying that running count.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

/** Adds one status event per finished BLE opening to the analytics store. */
public class ScanStoreRef implements SessionTracker {
    private final AnalyticsSink analytics;
    private int openings;

    public ScanStoreRef(AnalyticsSink analytics) {
        this.analytics = analytics;
    }

    @Override
    public void startTracking() {
        openings++;
    }

    @Override
    public void trackSession(BleSessionReport report, long startTime) {
        OpeningStatus status = report.getOpeningStatus();
        // A missing status is sent as -1, and any other status as its enum ordinal; after three
        // startTracking calls, the event carries the count 3.
        analytics.trackEvent(new StatusEvent(status == null ? -1 : status.ordinal(), openings));
    }
}
