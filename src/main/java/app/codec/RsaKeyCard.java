/*
 * Stores an RSA modulus and one exponent and turns them into BouncyCastle key or key-generation
 * parameters. The key is set whole through initKeys or piece by piece, with encrypt loading the
 * modulus and decrypt loading the exponent, and the matching length methods copy them back out.
 * isReady gates generateKeyParameters, which needs both values.
 */
package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public class RsaKeyCard extends AbstractCipherState implements Transformer, ExtendedChannel {
    public ValueHolder publicExp = new ValueHolder();
    public ValueHolder modulus = new ValueHolder();
    /**
     * True gives keyType 5 and false gives 4; the flag is also the private flag of the key rebuilt
     * by generateKeyParameters.
     */
    public boolean isPrivate;
    public RsaKeyCard(RSAKeyParameters rsaParams) {
        // The modulus bit length becomes the card's key size, so a 2048-bit modulus gives
        // keySize 2048.
        this(rsaParams.isPrivate(), (short)rsaParams.getModulus().bitLength());
        initKeys(rsaParams);
    }
    public RsaKeyCard(boolean priv, short modulusBitLength) {
        this.isPrivate = priv;
        this.keySize = modulusBitLength;
        this.keyType = this.isPrivate ? (byte) 5 : (byte) 4;
    }
    /**
     * Uses the exponent 0x10001, which is 65537, and a certainty of 80 for the prime tests.
     */
    public static KeyGenerationParameters createRsaKeyGenParams(short modulusBitLen, SecureRandom rng) {
        return new RSAKeyGenerationParameters(new BigInteger("10001", 16), rng, modulusBitLen, 80);
    }
    @Override
    public void decrypt(byte[] buf, short off, short len) throws ISOException {
        this.publicExp.load(buf, off, len);
    }
    @Override
    public void encrypt(byte[] buf, short off, short len) throws ISOException {
        this.modulus.load(buf, off, len);
    }
    @Override
    public short getDecryptedLength(byte[] buf, short off) {
        return this.publicExp.copyTo(buf, off);
    }
    @Override
    public short getEncryptedLength(byte[] buf, short off) {
        return this.modulus.copyTo(buf, off);
    }
    /**
     * Stores whatever exponent the key carries, so a private key puts its private exponent in
     * publicExp; a parameter object that is not RSAKeyParameters fails the cast.
     */
    @Override
    public void initKeys(CipherParameters keyPair) {
        this.modulus.setValue(((RSAKeyParameters)keyPair).getModulus());
        this.publicExp.setValue(((RSAKeyParameters)keyPair).getExponent());
    }
    @Override
    public boolean isReady() {
        return this.publicExp.isInitialized() && this.modulus.isInitialized();
    }
    @Override
    public void reset() {
        this.publicExp.clear();
        this.modulus.clear();
    }
    /**
     * A public card with a stored exponent reuses it. Otherwise, private cards included, the
     * default 65537 is used, with keySize as the modulus length either way.
     */
    @Override
    public KeyGenerationParameters createKeyGenerationParameters(SecureRandom sr) {
        if (!this.isPrivate && this.publicExp.isInitialized()) {
            return new RSAKeyGenerationParameters(this.publicExp.getValue(), sr, this.keySize, 80);
        }
        return createRsaKeyGenParams(this.keySize, sr);
    }
    @Override
    public CipherParameters generateKeyParameters() {
        // Throws status 2 unless both the modulus and the exponent are loaded.
        if (!isReady()) {
            ISOException.throwIt((short)2);
            return null;
        }
        return new RSAKeyParameters(this.isPrivate, this.modulus.getValue(), this.publicExp.getValue());
    }
}
