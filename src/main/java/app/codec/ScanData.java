package app.codec;

/** One scan result as the central stack keeps it: address, RSSI, raw advertisement and time. */
public final class ScanData {
    private final String address;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    /**
     * The array is stored as given, without a copy, so it is shared with whoever built the result.
     */
    private ScanData(String address, int rssi, byte[] scanRecord, long timestamp) {
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    /**
     * The stored time is in milliseconds, which getTimestamp returns unchanged.
     */
    public static ScanData create(String address, int rssi, byte[] scanRecord, long timestampMillis) {
        return new ScanData(address, rssi, scanRecord, timestampMillis);
    }

    public String address() {
        return address;
    }

    /**
     * Returns the stored array itself, so a caller's changes are seen by every other holder.
     */
    public byte[] scanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Marks the result as handed on; results are not pooled, so nothing is released. */
    public void process() {
    }
}
