/*
 * Extends the Lollipop scanner with a 60-second timer for API 24 and above. Starting a scan arms
 * the timer, and stopping the scan or losing the device cancels it. When the timer fires, the scan
 * is restarted only if one is still running and keep-scanning is off. Scan settings also add
 * aggressive matching and all-matches callbacks.
 */
package app.codec;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(24)
public class TimedBleScanner extends LollipopBleScanner implements Expirable<Object> {
    private static final Logger LOG = LoggerFactory.getLogger(TimedBleScanner.class);
    private static final int SCAN_TIMEOUT_MILLIS = 60000;
    private final ScheduledTask<Object> timeout;

    public TimedBleScanner(Context context, Scheduler scheduler, ReaderCallbacks readerCallback, GattConnector connection) {
        super(context, scheduler, readerCallback, connection);
        // The timer calls onExpired on this scanner once SCAN_TIMEOUT_MILLIS, 60000 ms, has
        // passed.
        this.timeout = new ScheduledTask<>(scheduler, this, SCAN_TIMEOUT_MILLIS, true);
    }

    @Override
    public boolean stopScan() throws SecurityException {
        this.timeout.cancel();
        return super.stopScan();
    }

    @Override
    public void onExpired(Object o) {
        boolean canContinue;
        // A restart happens only when a scan is running and keepScanning is false, so with
        // keepScanning true the running scan is left untouched.
        if (getKeepScanning() || !isScanning()) {
            canContinue = false;
        } else {
            canContinue = true;
        }
        if (canContinue) {
            restartScan();
        }
    }

    @Override
    public boolean startScan() {
        // The timer is armed before the scan starts, even if super.startScan then returns false.
        this.timeout.scheduleWithDefaultDelay();
        return super.startScan();
    }

    @Override
    public void onDeviceLost() {
        this.timeout.cancel();
        super.onDeviceLost();
    }

    @Override
    public ScanSettings.Builder buildScanSettings(int scanMode) {
        return super.buildScanSettings(scanMode).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    }
}
