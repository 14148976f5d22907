package app.codec;

/**
 * A 32-bit checksum kept in four state bytes and fed MSB first; finish emits the inverted state
 * and then clears it.
 */
public class Crc32Checksum extends Checksum {
  public static final byte CHECKSUM_LENGTH = 4;

  /**
   * The feedback value, read as two shorts: bytes 0-1 form the high half and bytes 2-3 the low
   * half.
   */
  private final byte[] polynomial = new byte[]{4, -63, 29, -73};
  /**
   * The running state; setInitialValue replaces it, update advances it and finish zeroes it.
   */
  private byte[] stateBytes = ProtocolFacade.allocateBytes(CHECKSUM_LENGTH, (byte)2);

  // Feeds the bits MSB first through the 32-bit state kept as two shorts,
  // xoring in the polynomial whenever the incoming bit differs from the top state bit.
  private void updateState(byte[] data, short offset, short length) {
    short high = ByteArrayUtil.readShort(this.stateBytes, (short)0);
    short low = ByteArrayUtil.readShort(this.stateBytes, (short)2);
    short polyHigh = ByteArrayUtil.readShort(this.polynomial, (short)0);
    short polyLow = ByteArrayUtil.readShort(this.polynomial, (short)2);

    // Each byte of the range is fed in order; the loop bound is computed in short arithmetic, so
    // offset + length must stay within the short range.
    for(short index = offset; index < (short)(offset + length); ++index) {
      // Placing the byte in the top half of a short lets bit 15 be tested against the top state
      // bit, MSB first.
      short bits = (short)(data[index] << 8);

      // The short cast above discards sign extension, so the byte 0xFF gives 0xFF00.
      for(short bit = 0; bit < 8; ++bit) {
        if (((high ^ bits) & 0x8000) != 0) {
          short shiftedHigh = this.shiftLeft(high);
          // The bit shifted out of the low half is captured before its shift and carried into the
          // high half, so the pair acts as one 32-bit register.
          boolean carry = (low & 0x8000) != 0;
          short shiftedLow = this.shiftLeft(low);
          if (carry) {
            // The left shift left bit 0 clear, so incrementing sets it without carrying any
            // further.
            shiftedHigh++;
          }

          high = (short)(shiftedHigh ^ polyHigh);
          low = (short)(shiftedLow ^ polyLow);
        } else {
          high = this.shiftLeft(high);
          boolean carry = (low & 0x8000) != 0;
          low = this.shiftLeft(low);
          if (carry) {
            high++;
          }
        }

        // Moves the next data bit into bit 15 for the following test.
        bits <<= 1;
      }
    }

    // The state is written back only after all bits are processed, so the same state carries
    // across successive update calls.
    ByteArrayUtil.writeShort(this.stateBytes, (short)2, low);
    ByteArrayUtil.writeShort(this.stateBytes, (short)0, high);
  }

  /**
   * A plain left shift that drops bit 15; the callers add the carry themselves.
   */
  public short shiftLeft(short v) {
    return (short)(v << 1);
  }

  @Override
  public byte getAlgorithm() {
    return (byte)2;
  }

  @Override
  public void update(byte[] data, short offset, short length) {
    this.updateState(data, offset, length);
  }

  @Override
  public short finish(byte[] inData, short inOffset, short inLength, byte[] outData, short outOffset) {
    // A zero-length input just finalizes the state built up by earlier update calls.
    this.update(inData, inOffset, inLength);

    // The register is inverted before output, e.g. a state of 00 00 00 01 is emitted as FF FF FF
    // FE.
    for(short index = 0; index < CHECKSUM_LENGTH; ++index) {
      this.stateBytes[index] = (byte)(this.stateBytes[index] ^ 255);
    }

    ByteArrayUtil.copyBytes(this.stateBytes, (short)0, outData, outOffset, CHECKSUM_LENGTH);
    // The state is zeroed after output, so the next run starts from zero unless setInitialValue loads
    // a new state.
    ByteArrayUtil.fillBytes(this.stateBytes, (short)0, CHECKSUM_LENGTH, (byte)0);
    // Always 4, the number of bytes written at outOffset.
    return CHECKSUM_LENGTH;
  }

  @Override
  public void setInitialValue(byte[] data, short offset, short length) throws ISOException {
    // Only exactly four bytes are accepted as a new state; any other length raises reason 1 before
    // anything is copied.
    if (length != (short)CHECKSUM_LENGTH) {
      ISOException.throwIt((short)1);
    }

    // Copied as is: the loaded value is the raw register, which is inverted only when finish emits
    // it.
    ByteArrayUtil.copyBytes(data, offset, this.stateBytes, (short)0, length);
  }
}
