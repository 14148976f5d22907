/*
 * Maps secure-messaging tags to their byte values and back.
 */
package app.codec;

/** Tags of the secure-messaging data objects (ISO 7816-4). */
public enum Tag {
    CRYPTOGRAM(0x87), EXPECTED_LENGTH(0x97), STATUS_WORD(0x99), MAC(0x8E);

    private final byte value;

    Tag(int value) {
        this.value = (byte) value;
    }

    public byte toByte() {
        return value;
    }

    public static Tag fromByte(byte value) {
        for (Tag tag : values()) {
            if (tag.value == value) {
                return tag;
            }
        }
        // Any byte outside the four tags fails, and the message shows it unsigned, so a byte of
        // -121 prints as 135.
        throw new IllegalArgumentException("unknown tag " + (value & 0xFF));
    }
}
