package app.codec;

import java.util.Arrays;

/**
 * One BLE fragment: a header byte, then payload. Header bit 7: more fragments of this message follow;
 * bit 6: the message ends the transaction.
 */
public final class ApduFragment {
    static final int MORE = 0x80;
    static final int LAST = 0x40;
    private final int header;
    private final byte[] payload;

    public ApduFragment(int header, byte[] payload) {
        // Masking keeps a sign-extended byte header within 0..255, e.g. (byte) 0xC0 gives 192, not
        // -64.
        this.header = header & 0xff;
        this.payload = payload;
    }

    public boolean hasMore() {
        return (header & MORE) != 0;
    }

    public boolean isLast() {
        return (header & LAST) != 0;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] toBytes() {
        byte[] bytes = new byte[payload.length + 1];
        bytes[0] = (byte) header;
        System.arraycopy(payload, 0, bytes, 1, payload.length);
        return bytes;
    }

    /**
     * The first byte is always the header; a single-byte fragment has an empty payload.
     */
    static ApduFragment parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            throw new GattSessionException("empty fragment", false);
        }
        return new ApduFragment(bytes[0], Arrays.copyOfRange(bytes, 1, bytes.length));
    }
}
