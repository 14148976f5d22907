/*
 * Holds an RSA private key in Chinese Remainder Theorem form: the RsaKeyCard base keeps the
 * modulus and exponents, and p, q, dp, dq and the coefficient each sit in their own ValueHolder.
 * These parts are filled from RSAPrivateCrtKeyParameters through initKeys, or one at a time from
 * byte buffers through the SecureMessenger methods. generateKeyParameters turns them back into
 * Bouncy Castle parameters.
 */
package app.codec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

public class RsaKeyHolder extends RsaKeyCard implements SecureMessenger {
    /**
     * Each CRT part starts empty and is cleared again by reset.
     */
    public ValueHolder primeP = new ValueHolder();
    public ValueHolder primeQ = new ValueHolder();
    public ValueHolder exponentP = new ValueHolder();
    public ValueHolder exponentQ = new ValueHolder();
    public ValueHolder crtCoefficient = new ValueHolder();

    public RsaKeyHolder(RSAPrivateCrtKeyParameters parameters) {
            // The base gets the modulus and the private exponent d, flagged as private; initKeys
            // then fills the public exponent and the CRT parts.
            super(new RSAKeyParameters(true, parameters.getModulus(), parameters.getExponent()));

            keyType = 6;
            this.initKeys(parameters);
    }

    public RsaKeyHolder(short keySize) {
        super(true, keySize);

        keyType = 6;
    }


    @Override
    public void reset() {
        super.reset();
        this.primeP.clear();
        this.primeQ.clear();
        this.exponentP.clear();
        this.exponentQ.clear();
        this.crtCoefficient.clear();
    }

    @Override
    public boolean isReady() {
        // Only the five CRT parts are checked; the base modulus and public exponent play no part.
        return this.primeP.isInitialized() && this.primeQ.isInitialized() && this.exponentP.isInitialized() && this.exponentQ.isInitialized() && this.crtCoefficient.isInitialized();
    }

    @Override
    public CipherParameters generateKeyParameters() {
        if (!this.isReady()) {
            ISOException.throwIt((short)2);
            throw null;
        }

        // The modulus is recomputed as p times q, for example p 61 and q 53 give 3233; the public
        // exponent becomes null when unset, and the private exponent is passed as null.
        return new RSAPrivateCrtKeyParameters(this.primeP.getValue().multiply(this.primeQ.getValue()), this.publicExp.isInitialized() ? this.publicExp.getValue() : null, null, this.primeP.getValue(), this.primeQ.getValue(), this.exponentP.getValue(), this.exponentQ.getValue(), this.crtCoefficient.getValue());
    }

    @Override
    public void initKeys(CipherParameters parameters) {
        // Any parameter type other than RSAPrivateCrtKeyParameters fails here with
        // ClassCastException.
        this.publicExp.setValue(((RSAPrivateCrtKeyParameters)parameters).getPublicExponent());
        this.primeP.setValue(((RSAPrivateCrtKeyParameters)parameters).getP());
        this.primeQ.setValue(((RSAPrivateCrtKeyParameters)parameters).getQ());
        this.exponentP.setValue(((RSAPrivateCrtKeyParameters)parameters).getDP());
        this.exponentQ.setValue(((RSAPrivateCrtKeyParameters)parameters).getDQ());
        this.crtCoefficient.setValue(((RSAPrivateCrtKeyParameters)parameters).getQInv());
    }


    /**
     * Buffer loads map to fields by code, not name: encodeData fills p, sendData q, receiveData
     * dp, writeBuffer dq and decodeData the coefficient.
     */
    @Override
    public void encodeData(byte[] data, short offset, short length) throws ISOException {
        this.primeP.load(data, offset, length);
    }

    /**
     * Copies map likewise: computeChecksum p, readByte q, verifyChecksum dp, readLength dq and
     * getStatusWord the coefficient, each returning copyTo's result.
     */
    @Override
    public short readLength(byte[] data, short offset) {
        return this.exponentQ.copyTo(data, offset);
    }

    @Override
    public short readByte(byte[] data, short offset) {
        return this.primeQ.copyTo(data, offset);
    }

    @Override
    public void writeBuffer(byte[] data, short offset, short length) throws ISOException {
        this.exponentQ.load(data, offset, length);
    }

    @Override
    public short getStatusWord(byte[] data, short offset) {
        return this.crtCoefficient.copyTo(data, offset);
    }

    @Override
    public short computeChecksum(byte[] data, short offset) {
        return this.primeP.copyTo(data, offset);
    }

    @Override
    public short verifyChecksum(byte[] data, short offset) {
        return this.exponentP.copyTo(data, offset);
    }

    @Override
    public void receiveData(byte[] data, short offset, short length) throws ISOException {
        this.exponentP.load(data, offset, length);
    }

    @Override
    public void sendData(byte[] data, short offset, short length) throws ISOException {
        this.primeQ.load(data, offset, length);
    }

    @Override
    public void decodeData(byte[] data, short offset, short length) throws ISOException {
        this.crtCoefficient.load(data, offset, length);
    }
}
