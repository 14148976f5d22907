package app.codec;

import java.math.BigInteger;

/**
 * One key component (a modulus, an exponent, a prime, a point, key bytes) as unsigned big-endian
 * bytes. Memory type 0 is persistent; 1 and 2 are the transient pools of ProtocolFacade.
 */
public class ValueHolder {
    private final byte memoryType;
    private byte[] value;

    public ValueHolder() {
        this((byte) 0);
    }

    public ValueHolder(byte memoryType) {
        this.memoryType = memoryType;
    }

    private static byte[] allocate(short length, byte memoryType) {
        return memoryType == 0 ? new byte[length] : ProtocolFacade.allocateBytes(length, memoryType);
    }

    public void load(byte[] buffer, short offset, short length) {
        // Each load makes a new array of exactly length bytes in this holder's memory type.
        value = allocate(length, memoryType);
        ByteArrayUtil.copyBytes(buffer, offset, value, (short) 0, length);
    }

    public void setBytes(byte[] bytes) {
        load(bytes, (short) 0, (short) bytes.length);
    }

    public void setValue(BigInteger number) {
        byte[] bytes = number.toByteArray();
        // drop the sign byte that toByteArray adds in front of a set high bit
        short start = (short) (bytes.length > 1 && bytes[0] == 0 ? 1 : 0);
        // For example, 255 gives {0x00, 0xFF} and {0xFF} is stored. Zero gives {0x00}, which is
        // kept as one byte.
        load(bytes, start, (short) (bytes.length - start));
    }

    /** Copies the bytes to buffer at offset and returns their count. */
    public short copyTo(byte[] buffer, short offset) {
        if (!isInitialized()) {
            // Throws status 2 if nothing has been loaded yet or the holder was cleared.
            ISOException.throwIt((short) 2);
        }
        ByteArrayUtil.copyBytes(value, (short) 0, buffer, offset, (short) value.length);
        return (short) value.length;
    }

    public BigInteger getValue() {
        if (!isInitialized()) {
            ISOException.throwIt((short) 2);
        }
        // Signum 1 reads the bytes as unsigned, so {0xFF} is 255, not -1.
        return new BigInteger(1, value);
    }

    /** A copy of the bytes in an array of the given memory type. */
    public byte[] createFilled(byte type) {
        if (!isInitialized()) {
            ISOException.throwIt((short) 2);
        }
        // The copy can be in a different memory type than this holder's.
        byte[] copy = allocate((short) value.length, type);
        ByteArrayUtil.copyBytes(value, (short) 0, copy, (short) 0, (short) value.length);
        return copy;
    }

    public boolean isInitialized() {
        return value != null;
    }

    public void clear() {
        // Zeroes the bytes before dropping the array; calling clear twice does nothing more.
        if (value != null) {
            ByteArrayUtil.fillBytes(value, (short) 0, (short) value.length, (byte) 0);
            value = null;
        }
    }
}
