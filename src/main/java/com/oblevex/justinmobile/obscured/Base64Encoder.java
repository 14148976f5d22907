package com.oblevex.justinmobile.obscured;

import com.google.common.primitives.UnsignedInteger;

public class Base64Encoder {

	/**
	 * 62 symbols; encode below maps each 6-bit value to one of them, so values 60 to 63 get
	 * special handling.
	 */
	private static String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/**
	 * Packs the input bits MSB first into symbols of this alphabet. Six bits are read at a time;
	 * for example, bits 000101 give value 5, which becomes '5'.
	 */
	public static String encode(byte[] data) {
		String base64OutBuffer = "";
		Byte remain = 0;

		BitReader biReader = new BitReader(data);
		UnsignedInteger[] dataOut = new UnsignedInteger[1];
		dataOut[0] = UnsignedInteger.fromIntBits(0);

		final Integer outLen = 6;

		// readBits puts the bits into the top of dataOut[0], so the 6 bits sit in bits 7..2.
		int cant = biReader.readBits(dataOut, 0, outLen);

		// Stops on the first short read, which only happens at the end of the data.
		while (cant == outLen) {
			// check whether the first 5 bits are all set
			remain = UnsignedInteger.fromIntBits(dataOut[0].intValue() >> 3)
					.byteValue();
			// A top five bits of 11111 covers 6-bit values 62 and 63, which have no symbol. It
			// emits the last symbol and steps back one bit, so only 5 bits are consumed.
			if (remain == 31) {
				base64OutBuffer += ALPHABET.charAt(61);
				// adjust iterator
				biReader.seek(-1, BitReader.SeekOrigin.CUR);
				// adjust iterator
			} else {
				remain = UnsignedInteger.fromIntBits(dataOut[0].intValue() >> 3)
						.byteValue();
				// A top five bits of 11110 (values 60 and 61) likewise becomes symbol 60 and
				// consumes 5 bits.
				if (remain == 30) {
					base64OutBuffer += ALPHABET.charAt(60);
					// adjust iterator
					biReader.seek(-1, BitReader.SeekOrigin.CUR);
					// adjust iterator
				} else { // otherwise emit the 6 bits as they are
					int base64char = UnsignedInteger.fromIntBits(dataOut[0].intValue() >> 2).intValue();
					base64OutBuffer += ALPHABET.charAt(base64char);
				}
			}
			// reset out buffer
			dataOut[0] = UnsignedInteger.fromIntBits(0);
			cant = biReader.readBits(dataOut, 0, outLen);
		}

		// append the remaining bits, if any

		if (cant != 0) {
			// The leftover cant bits (1 to 5) are right-aligned. For example, cant 3 with bits 101
			// gives 0xA0 >> 5 = 5.
			int base64char = UnsignedInteger.fromIntBits(dataOut[0].intValue()
					>> UnsignedInteger.fromIntBits(8 - cant).byteValue())
					.intValue();
			base64OutBuffer += ALPHABET.charAt(base64char);
		}
		// Empty input gives an empty string.
		return base64OutBuffer;
	}

}
