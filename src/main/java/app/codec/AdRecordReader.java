package app.codec;

import java.util.Arrays;

/** Reads the length-type-data structures of a BLE advertisement one by one. */
public final class AdRecordReader {
    private final byte[] data;
    private int position;

    public AdRecordReader(byte[] data) {
        this.data = data;
    }

    /** @return the next record, or null at the end or at zero padding */
    public AdRecord readObject() {
        if (position >= data.length) {
            return null;
        }
        // The length byte counts the type byte plus the data, so a length of 1 gives an empty
        // value.
        int length = data[position] & 0xff;
        if (length == 0) {
            return null;
        }
        // Example: at position 0 a length of 3 needs bytes 0 to 3, so the data must be at least 4
        // bytes long.
        if (position + 1 + length > data.length) {
            throw new IllegalArgumentException("advertisement record overruns the data at " + position);
        }
        byte type = data[position + 1];
        byte[] value = Arrays.copyOfRange(data, position + 2, position + 1 + length);
        position += length + 1;
        return new AdRecord(type, value);
    }
}
