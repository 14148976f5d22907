package app.codec;

/** One advertisement data structure: its AD type and data. */
public final class AdRecord {
    private final byte type;
    private final byte[] data;

    /**
     * Keeps the given array itself, so later changes by the caller show through getData.
     */
    public AdRecord(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
