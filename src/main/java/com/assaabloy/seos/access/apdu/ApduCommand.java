/*
 * Keeps a command APDU as a private byte array; the constructor and toBytes both clone it, so no
 * caller can change the bytes after construction.
 */
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

/** A command APDU. */
public class ApduCommand {
    private final byte[] bytes;

    public ApduCommand(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** CLA INS P1 P2, then Lc and the data when there is data. */
    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data) {
        this(header(cla, ins, p1, p2, data));
    }

    private static byte[] header(int cla, int ins, int p1, int p2, byte[] data) {
        // Empty data gives only the four-byte header: (0x80, 0x12, 1, 0, no data) becomes 80 12 01
        // 00, while two data bytes give seven bytes with Lc 02.
        byte[] bytes = new byte[data.length == 0 ? 4 : 5 + data.length];
        bytes[0] = (byte) cla;
        bytes[1] = (byte) ins;
        bytes[2] = (byte) p1;
        bytes[3] = (byte) p2;
        if (data.length > 0) {
            // Lc is a single byte, so this form holds 1 to 255 bytes of data.
            bytes[4] = (byte) data.length;
            System.arraycopy(data, 0, bytes, 5, data.length);
        }
        return bytes;
    }

    public static ApduCommand parse(byte[] bytes) {
        return new ApduCommand(bytes);
    }

    public static ApduCommand parseHexString(String hex) {
        return new ApduCommand(HexUtils.toBytes(hex));
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
