/*
 * Abstract CRC checksum whose factory picks the CRC-16 or CRC-32 implementation by type byte.
 */
package app.codec;

/**
 * Base for the CRC checksums selected by type.
 */
public abstract class Checksum
{
    public static final byte CRC16 = 1;
    public static final byte CRC32 = 2;

    public abstract void update(byte[] data, short offset, short length);
    public abstract short finish(byte[] data, short offset, short length, byte[] out, short outOffset);
    public abstract void setInitialValue(byte[] data, short offset, short length) throws ISOException;
    public abstract byte getAlgorithm();

    public static final Checksum create(byte type, boolean debug) throws ISOException {
        // Debug mode is refused with reason 3 before the type is looked at.
        if (debug) ISOException.throwIt((short) 3);

        switch (type) {
            case CRC16: return new Crc16Checksum();
            case CRC32: return new Crc32Checksum();
            // Any type byte other than 1 or 2 also raises reason 3.
            default: ISOException.throwIt((short) 3); return null;
        }
    }
}
