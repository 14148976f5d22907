/*
 * Computes a 16-bit CRC over byte ranges, bit by bit with generator 0x1021, and keeps the running
 * value in a two-byte array so several update calls chain. finish adds the last range, writes the
 * complement to the caller's buffer and zeroes the state for the next message.
 */
package app.codec;

public class Crc16Checksum extends Checksum {
    private byte[] crc; //CRC value is computed on 2 bytes

    public static final byte CHECKSUM_LENGTH = (byte) 2;

    public Crc16Checksum() {
        crc = ProtocolFacade.allocateBytes(CHECKSUM_LENGTH, CHECKSUM_LENGTH);
    }

    @Override
    public byte getAlgorithm() {
        return 1;
    }

    @Override
    public void update(byte[] buf, short buf_off, short length) {
        updateChecksum(buf, buf_off, length);
    }

    public void updateChecksum(byte[] buf, short buf_off, short length) {
        short buf_end = (short) (buf_off + length);
        short value = ByteArrayUtil.readShort(crc, (short) 0);
        for (short i = buf_off; i < buf_end; i++) {
            // The byte sits in the high half; sign extension of negative bytes falls outside the
            // short. Example from value 0 with byte 0x80: the first bit gives 0x1021, shifts give
            // 0x2042, 0x4084 and 0x8108, the next set top bit gives 0x1231, and the byte ends at
            // 0x9188.
            short digest = (short) (buf[i] << 8);
            for (short j = 0; j < 8; j++) {
                value = (short) ((short) ((value ^ digest) & 0x8000) != 0 ? (short) (value << 1) ^ 0x1021 : value << 1);
                digest <<= 1;
            }
        }
        ByteArrayUtil.writeShort(crc, (short) 0, value);
    }

    @Override
    public short finish(byte[] buf, short buf_off, short length, byte[] data, short data_off) {
        update(buf, buf_off, length);
        ByteArrayUtil.writeShort(crc, (short) 0, (short) ~ByteArrayUtil.readShort(crc, (short) 0));
        ByteArrayUtil.copyBytesChecked(crc, (short) 0, data, data_off, CHECKSUM_LENGTH);
        // Zeroing here makes the next message start from 0 unless setInitialValue is called first.
        ByteArrayUtil.fillBytes(crc, (short) 0, CHECKSUM_LENGTH, (byte) 0);
        return CHECKSUM_LENGTH;
    }

    @Override
    public void setInitialValue(byte[] buf, short buf_off, short length) throws ISOException {
        // Only a two-byte seed is accepted; any other length fails with reason 1.
        if (length != CHECKSUM_LENGTH)
            ISOException.throwIt((short) 1);
        ByteArrayUtil.copyBytes(buf, buf_off, crc, (short) 0, length);
    }

}
