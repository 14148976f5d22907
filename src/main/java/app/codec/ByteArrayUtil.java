/*
 * Static helpers for byte arrays that use short offsets and lengths: filling, copying, comparing,
 * and big-endian reading and writing of 16-bit values. Most writers return the offset just past
 * what they wrote, so callers can chain calls to build a buffer in order.
 */
package app.codec;

public class ByteArrayUtil {

    public static final short fillBytes(byte bytes[], short offset, short length, byte pattern) throws ArrayIndexOutOfBoundsException, NullPointerException {
        // A negative length throws. The loop then counts i down to 0, so the result is offset +
        // length; for example, offset 3 and length 4 returns 7.
        short i = length;

        if (i < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        while (i > 0) {
            bytes[offset] = pattern;
            offset++;
            i--;
        }

        return (short)(offset + i);
    }

    /**
     * Only delegates to copyBytes, so it has the same results and bounds rules.
     */
    public static final short copyBytesChecked(byte source[], short sourceOffset, byte output[], short outputOffset, short length) throws ArrayIndexOutOfBoundsException, NullPointerException, ProtocolException {
        return copyBytes(source, sourceOffset, output, outputOffset, length);
    }

    public static final short toShort(byte byte1, byte byte2) {
        // Big-endian order: the first byte is the high byte. Masking the second byte stops sign
        // extension; for example, 0x12 and 0xFF give 0x12FF rather than 0x11FF.
        return (short)(((short)byte1 << 8) + ((short)byte2 & 0xff));
    }

    /**
     * A negative length fails at the buffer allocation before anything is written. The result is
     * destinationOffset + length.
     */
    public static final short copyBytes(byte source[], short sourceOffset, byte destination[], short destinationOffset, short length) throws ArrayIndexOutOfBoundsException, NullPointerException {

        final int sourceOffsetInt = sourceOffset;

        // Copy through a temporary buffer, which is cleared afterwards
        byte[] myArray = new byte[length];

        // Reading the whole source range before writing lets overlapping ranges within the same
        // array copy correctly.
        int j = 0;
        int l = sourceOffsetInt + length;
        for (int i = sourceOffsetInt; i < l; i++) {
            myArray[ j] = source [i];
            j++;
        }


        int destinationOffsetInt = destinationOffset;

        for (int copiedIndex = 0; copiedIndex < length; ++copiedIndex) {
            destination[destinationOffsetInt] = myArray[copiedIndex];
            myArray[copiedIndex] = 0x00;
            ++destinationOffsetInt;
        }

        return (short)(destinationOffset + length);
    }

    public static final short writeShort(byte bytes[], short byteOffset, short value) throws ProtocolException, ArrayIndexOutOfBoundsException, NullPointerException {
        // The high byte goes first, matching readShort and toShort.
        bytes[byteOffset] = (byte)(value >> 8);
        bytes[byteOffset + 1] = (byte)value;

        return (short)(byteOffset + 2);
    }

    /**
     * Compares bytes as signed values. It returns 1 or -1 at the first differing byte, or 0 when
     * the ranges match or the length is zero.
     */
    public static final byte compareBytes(byte bytes1[], short byte1Offset, byte bytes2[], short byte2Offset, short length) throws ArrayIndexOutOfBoundsException, NullPointerException {
        short i = length;

        if (i < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        for (i = 0; i < length; i++) {
            if (bytes1[byte1Offset + i] != bytes2[byte2Offset + i]) {
                return ((byte)(bytes1[byte1Offset + i] >= bytes2[byte2Offset + i] ? 1 : -1));
            }
        }

        return ((byte)0);
    }

    public static final short readShort(byte bytes[], short byteOffset) throws ArrayIndexOutOfBoundsException, NullPointerException {
        return (short)(((short)bytes[byteOffset] << 8) + ((short)bytes[byteOffset + 1] & 0xff));
    }

}
