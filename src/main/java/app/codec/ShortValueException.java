/*
 * Unchecked exception that stores its short value as two big-endian bytes. It reads and writes
 * that value through the ByteArrayUtil helpers.
 */
package app.codec;

public class ShortValueException extends RuntimeException {
    private byte[] valueBytes;

    public ShortValueException(short value) {
        this.valueBytes = ProtocolFacade.allocateBytes((short)2, (byte)1);
        ByteArrayUtil.writeShort(this.valueBytes, (short)0, value);
    }

    public static void raise(short value) throws ShortValueException {
        throw new ShortValueException(value);
    }

    public void setValue(short value) {
        // Writes the high byte then the low byte, in the layout that readShort in getValue
        // expects.
        ByteArrayUtil.fillBytes(this.valueBytes, (short)0, (short)1, (byte)(value >>> 8));
        ByteArrayUtil.fillBytes(this.valueBytes, (short)1, (short)1, (byte)value);
    }

    public short getValue() {
        return ByteArrayUtil.readShort(this.valueBytes, (short)0);
    }
}
