package com.assaabloy.seos.access.apdu;

/** ISO 7816 status words the key applet answers with. */
public enum StatusWord {
    NO_ERROR(0x9000),
    FILE_NOT_FOUND(0x6A82),
    UNKNOWN(0x6F00);

    private final int code;

    StatusWord(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public byte[] toBytes() {
        // High byte first: 0x6A82 gives 6A 82.
        return new byte[]{(byte) (code >> 8), (byte) code};
    }

    /** The status word with this value; UNKNOWN for one not listed. */
    public static StatusWord fromCode(int code) {
        for (StatusWord word : values()) {
            if (word.code == code) {
                return word;
            }
        }
        // Callers needing the exact value must keep the raw code, since UNKNOWN hides it.
        return UNKNOWN;
    }
}
