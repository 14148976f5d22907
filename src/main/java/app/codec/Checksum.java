package app.codec;

/**
 * Base for byte-block algorithms selected by type.
 */
public abstract class Checksum
{
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;

    public abstract void update(byte[] key2, short offset2, short length);
    public abstract short finish(byte[] data, short offset1, short length, byte[] key2, short offset2);
    public abstract void encryptBlock(byte[] data, short offset, short length) throws ISOException;
    public abstract byte getBlockSize();

    public static final Checksum create(byte type, boolean debug) throws ISOException {
        if (debug) ISOException.throwIt((short) 3);

        switch (type) {
            case TYPE_ONE: return new Crc16Checksum();
            case TYPE_TWO: return new Crc32Checksum();
            default: ISOException.throwIt((short) 3); return null;
        }
    }
}
