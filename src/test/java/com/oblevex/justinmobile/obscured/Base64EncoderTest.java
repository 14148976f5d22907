/*
 * Plain unit tests, with no Robolectric runner, for three small helpers: Base64Encoder output for
 * fixed byte arrays, BitReader seeking and reading at bit level, and OpResultFailure.clear.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.common.primitives.UnsignedInteger;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.junit.Test;

public class Base64EncoderTest {

	@Test
	public void encodesKnownInputs() {
		assertEquals("", Base64Encoder.encode(new byte[0]));
		// Three bytes give four characters; standard Base64 would give AQID, so the alphabet here
		// is its own.
		assertEquals("0G83", Base64Encoder.encode(new byte[] {1, 2, 3}));
		// One byte gives two characters and no padding.
		assertEquals("z7", Base64Encoder.encode(new byte[] {(byte) 0xFF}));
		assertEquals("y0", Base64Encoder.encode(new byte[] {(byte) 0xF0}));
	}

	@Test
	public void bitReaderSeeksFromTheEndInBitsAndStopsThere() {
		BitReader reader = new BitReader(new byte[] {0x12, (byte) 0xA5});
		UnsignedInteger[] out = {UnsignedInteger.ZERO};

		// From the end of a 16-bit buffer, minus 12 bits lands on bit 4; seek returns that new
		// position.
		assertEquals(4, reader.seek(-12, BitReader.SeekOrigin.END));
		assertEquals(8, reader.readBits(out, 0, 8));
		// Bits 4 to 11 of 0001 0010 1010 0101 are 0010 1010, that is 0x2A.
		assertEquals(0x2A, out[0].intValue());
		// Only four bits remain, so the count is 4; the high nibble of 0x5A, 0101, is the last
		// four bits of 0xA5.
		assertEquals(4, reader.readBits(out, 0, 8));
		assertEquals(0x5A, out[0].intValue());
		// At the end of the buffer nothing is read and the count is 0.
		assertEquals(0, reader.readBits(out, 0, 8));
	}

	@Test
	public void clearEmptiesTheResultExceptionAndMessageOfAFailure() {
		OpResultFailure failure = new OpResultFailure();
		failure.result = new ResponseParser(new byte[] {0x05});
		failure.exception = new JustinException(402);
		failure.message = "invalid key";
		failure.clear();

		assertNull(failure.result);
		assertNull(failure.exception);
		assertNull(failure.message);
	}
}
