/*
 * Converts numbers to their big-endian byte form.
 */
package com.assaabloy.seos.access.internal.util;

/** Big-endian byte forms of numbers. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] shortToByteArray(short value) {
        // High byte first: 0x1234 gives 12 34, and -1 gives FF FF.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
