package com.oblevex.justinmobile.obscured;

import com.google.common.primitives.UnsignedInteger;

/**
 * Reads bits MSB first from a byte array, keeping a current bit position between calls.
 */
public class BitReader {
	
    /**
	 * Set position from where offset is applied.
	 * 
	 */
    public enum SeekOrigin {
		SET, CUR, END
	}
    
	private int[] bytes;
	private int bitPosition;

	BitReader(byte[] data) {
		
		// copy elements of data into bytes as int
		bytes = new int[data.length];
		for (int i=0;i<data.length;i++) {
			// Sign extension here is harmless because only single bits are tested.
			bytes[i] = data[i];
		}
		bitPosition = 0;	
	}
	
	/**
	 * Total bit length
	 * @return bytes length * 8
	 */
	public int bitLength() {
		return bytes.length * 8;
	}

	/**
	 * Move to a position
	 * 
	 * @param offset offset applied from the origin
	 * @param origin position the offset is applied from
	 * @return the new position
	 */
	public int seek(int offset, SeekOrigin origin) {

		switch (origin) {
		case SET:
			bitPosition = offset;
			break;
		case CUR:
			bitPosition += offset;
			break;
		case END:
			bitPosition = bitLength() + offset;
			break;
		}
		return bitPosition;
	}

	/**
	 * Read a section of the bit array and output it as element array of
	 * UnsignedInteger. Each element returned (dataOut) represent 8 bits.
	 * 
	 * @param dataOut destination of the bits read
	 * @param offset offset from the current position
	 * @param length number of bits to read
	 * @return number of bits actually read
	 */
	public int readBits(UnsignedInteger[] dataOut, int offset, int length) {
		
		// offset is added to the current position for this read only, but the position still
		// advances past the bits read.
		int sourcePosition = bitPosition + offset;
		UnsignedInteger outBit = UnsignedInteger.fromIntBits(0);
		UnsignedInteger dataOutPosition = UnsignedInteger.fromIntBits(0);
		
		int startByte = sourcePosition >> 3; 
		UnsignedInteger bytePos = UnsignedInteger.fromIntBits(startByte);
		UnsignedInteger bitInByte = UnsignedInteger.fromIntBits(sourcePosition - (startByte << 3));

		// Bits go MSB first into dataOut, 8 per element. For example, 6 bits 110101 become 0xD4 in
		// dataOut[0]. dataOut needs one element per 8 bits requested.
		while (sourcePosition < bitPosition + offset + length && sourcePosition < bitLength()) {
			if ((bytes[bytePos.intValue()] & (1 << (7 - bitInByte.byteValue()))) != 0) {
				dataOut[dataOutPosition.intValue()] = UnsignedInteger.fromIntBits(
						(dataOut[dataOutPosition.intValue()].intValue()
						|
						(1 << (7 - outBit.intValue()))) & 0xFF 
						);
			} else {
				// Clears the target bit, so earlier contents of dataOut are overwritten bit by
				// bit.
				dataOut[dataOutPosition.intValue()] = UnsignedInteger.fromIntBits(
						dataOut[dataOutPosition.intValue()].intValue()
						&
						((-1 - (1 << (7 - outBit.byteValue()))) & 0xFF)	);
			}
			sourcePosition++;
			if (bitInByte.intValue() == 7) {
				bitInByte = UnsignedInteger.fromIntBits(0);
				bytePos = bytePos.plus(UnsignedInteger.fromIntBits(1));
			} else {
				bitInByte = bitInByte.plus(UnsignedInteger.fromIntBits(1));
			}
			if (outBit.intValue() == 7) {
				outBit = UnsignedInteger.fromIntBits(0);
				dataOutPosition = dataOutPosition.plus(UnsignedInteger.fromIntBits(1));
			} else {
				outBit = outBit.plus(UnsignedInteger.fromIntBits(1));
			}
		}
		// Fewer than length bits are read only at the end of the data. A value of 0 means the end
		// has been reached.
		int cant = sourcePosition - bitPosition - offset;
		bitPosition = sourcePosition;
		return cant;
	}
}
