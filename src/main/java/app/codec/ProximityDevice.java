/*
 * Tracks one BLE device seen in scans. Each scan result passed to update replaces the
 * advertisement and name, then feeds the RSSI into an RssiTracker whose filtered value sets the
 * Movement reading. Movement compares the filtered RSSI with a reference level that moves only
 * when the change exceeds 15, so small swings read as STATIC. The ready flag is only ever set to
 * true, by markReady. Equality and hashCode both use the address alone, so sets and maps key
 * devices by address.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

public class ProximityDevice extends Device {
    private static final int movementThreshold = 15;
    private final RssiTracker rssiFilter;
    private boolean ready;
    private int lastRssi;
    public Advertisement source;
    private Movement movement;

    public ProximityDevice(String address, String name, Advertisement source) {
        this(address, name, source, new AmnesiacArmaSignalFilter(0.6d, 2000L));
    }

    public ProximityDevice(String address, String name, Advertisement source, SignalFilter signalFilter) {
        super(address, name);
        this.ready = false;
        this.movement = Movement.STATIC;
        // MIN_VALUE makes the first filtered sample read as TOWARDS: for -60, -60 - MIN_VALUE is
        // 2147483588, far above 15, and -60 becomes the reference.
        this.lastRssi = Integer.MIN_VALUE;
        this.source = source;
        this.rssiFilter = new RssiTracker(signalFilter);
    }

    /**
     * lastRssi changes only on a crossing, so slow drift adds up: from -70, a sample of -65 reads
     * STATIC, then -54 is 16 above -70 and reads TOWARDS.
     */
    private void updateMovement(int filteredRssi) {
        int change = filteredRssi - this.lastRssi;
        if (change > movementThreshold) {
            this.movement = Movement.TOWARDS;
            this.lastRssi = filteredRssi;
            return;
        }
        if (change < -movementThreshold) {
            this.movement = Movement.AWAY;
            this.lastRssi = filteredRssi;
            return;
        }
        this.movement = Movement.STATIC;
    }

    public void markReady() {
        this.ready = true;
    }

    public Advertisement getSource() {
        return this.source;
    }

    public RssiTracker getRssiFilter() {
        return this.rssiFilter;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void addRssiSample(int rssi, long timeMillis, RssiSensitivity sensitivity) {
        // Samples of 0 or above are dropped and leave movement as it was.
        if (rssi < 0) {
            this.rssiFilter.addSample(rssi, timeMillis, sensitivity);
            updateMovement(this.rssiFilter.getFilteredRssi());
        }
    }

    public Movement getMovement() {
        return this.movement;
    }

    public void update(ScanData result, Advertisement source, RssiSensitivity sensitivity) {
        int rssi = result.getRssi();
        long timestamp = result.getTimestamp();
        this.source = source;
        setName(source.getName());
        addRssiSample(rssi, timestamp, sensitivity);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProximityDevice)) {
            return false;
        }
        ProximityDevice other = (ProximityDevice) object;
        return super.address().equals(other.address());
    }

    @Override
    public int hashCode() {
        return address().hashCode();
    }
}
