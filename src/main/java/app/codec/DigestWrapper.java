/*
 * Adapts a BouncyCastle digest, chosen by an algorithm code, to the ProtocolStep interface: update
 * streams bytes in, and doFinal absorbs a last range and writes the hash.
 */
package app.codec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;

public class DigestWrapper extends ProtocolStep {

	private Digest digest;

	private byte algorithm;

	public DigestWrapper(byte algorithm) {
		this.algorithm = algorithm;
		// Code 1 selects SHA-1, 2 MD5, 3 RIPEMD-160 and 4 SHA-256; any other code fails with
		// reason 3.
		switch (algorithm) {
			case 2:
				digest = new MD5Digest();
				break;
			case 1:
				digest = new SHA1Digest();
				break;
			case 4:
				digest = new SHA256Digest();
				break;
			case 3:
				digest = new RIPEMD160Digest();
				break;
			default:
				ISOException.throwIt((short) 3);
		}
	}

	@Override
	public byte getAlgorithm() {
		return algorithm;
	}

	@Override
	public void reset() {
		digest.reset();
	}

	@Override
	public void update(byte[] buf, short buf_off, short length) {
		digest.update(buf, buf_off, length);
	}

	@Override
	public short doFinal(byte[] buf, short buf_off, short length, byte[] out, short out_off) {
		digest.update(buf, buf_off, length);
		// BouncyCastle's doFinal also resets the digest, so the wrapper is ready for the next
		// message; the return value is the hash length (20 bytes for SHA-1 and RIPEMD-160, 16 for
		// MD5, 32 for SHA-256).
		return (short) digest.doFinal(out, out_off);
	}

	@Override
	public byte getLength() {
		return (byte) digest.getDigestSize();
	}

}
