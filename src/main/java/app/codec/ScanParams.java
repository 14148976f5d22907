package app.codec;

/** What an opening trigger decided for a scan result. */
public enum ScanParams {
    DOOR_OPEN, DOOR_OPEN_SECOND, DEVICE_BUSY;

    /**
     * True if this constant is among the values; false when none are given.
     */
    public boolean isOneOf(ScanParams... values) {
        for (ScanParams value : values) {
            if (value == this) {
                return true;
            }
        }
        return false;
    }
}
