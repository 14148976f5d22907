package app.codec;

import java.math.BigInteger;

import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHCBasicAgreement;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;

public class EcdhKeyAgreement extends SecureSession {
	private byte mode;

	private EcKeyHolder privateKey;

	private BasicAgreement agreement;

	private boolean rawSecret = false;

	private SHA1Digest digest;

	public EcdhKeyAgreement(byte mode) {
		this.mode = mode;

		// Modes 1 and 3 use plain ECDH and mode 2 uses cofactor ECDH; mode 3 returns the raw
		// shared secret instead of its SHA-1 hash. Any other mode throws with reason 3.
		switch (mode) {
			case 1:
				agreement = new ECDHBasicAgreement();
				break;
			case 2:
				agreement = new ECDHCBasicAgreement();
				break;
			case 3:
				agreement = new ECDHBasicAgreement();
				rawSecret = true;
				break;
			default:
				ISOException.throwIt((short) 3);
		}

		this.digest = new SHA1Digest();
	}

	@Override
	public short generateSecret(byte[] buf, short buf_off, short length, byte[] dst, short dst_off) throws ISOException {
		byte[] pointBuf = new byte[length];
		ByteArrayUtil.copyBytes(buf, buf_off, pointBuf, (short) 0, length);

		// The peer point is decoded on the curve of the stored private key, so init must have
		// been called first.
		ECPublicKeyParameters pubKey = new ECPublicKeyParameters(((ECPrivateKeyParameters) privateKey.generateKeyParameters()).getParameters().getCurve().decodePoint(pointBuf),
				((ECPrivateKeyParameters) privateKey.generateKeyParameters()).getParameters());

		BigInteger x = agreement.calculateAgreement(pubKey);
		// The shared x coordinate is padded to exactly 32 bytes.
		byte[] secret = BigIntegers.asUnsignedByteArray(32, x);

		// Modes 1 and 2 output a 20-byte SHA-1 of the secret; mode 3 outputs the 32 raw bytes.
		if (!rawSecret) {
			byte[] hash = new byte[20];
			digest.update(secret, 0, secret.length);
			digest.doFinal(hash, 0);
			secret = hash;
		}

		ByteArrayUtil.copyBytes(secret, (short) 0, dst, dst_off, (short) secret.length);

		return (short) secret.length;
	}

	@Override
	public void init(PrivateKeyData keyHolder) throws ISOException {
		// Null throws reason 2 and a non-EC holder throws reason 1, before the agreement is
		// initialised.
		if (keyHolder == null)
			ISOException.throwIt((short) 2);
		if (!(keyHolder instanceof EcKeyHolder))
			ISOException.throwIt((short) 1);
		// this instance is being used for key agreement without parameters initializing the instance first
		// or
		// this is not an EC instance, it's not possible to do the key agreement

		agreement.init(((EcKeyHolder) keyHolder).generateKeyParameters());
		privateKey = (EcKeyHolder) keyHolder;
	}

	@Override
	public byte getMode() {
		return mode;
	}

}
