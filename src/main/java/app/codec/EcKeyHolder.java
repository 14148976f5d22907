/*
 * Holds an elliptic-curve private key, with the curve data in the EcKeyCard base and the private
 * scalar in a ValueHolder. The scalar can be set from Bouncy Castle parameters or loaded from and
 * copied into byte buffers. generateKeyParameters rebuilds ECPrivateKeyParameters only once both
 * parts are set.
 */
package app.codec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

public class EcKeyHolder extends EcKeyCard implements CipherChannel {

    public ValueHolder scalar;

    public EcKeyHolder(byte keyType, short keySize) {
        super(keyType, keySize);
        this.scalar = new ValueHolder();
    }

    public EcKeyHolder(ECPrivateKeyParameters parameters) {
            super(parameters);
            this.scalar = new ValueHolder();
            // Copies the private value d into scalar after the base constructor has taken the
            // curve from the same parameters.
            this.initKeys(parameters);
    }



    @Override
    public void reset() {
        super.reset();
        this.scalar.clear();
    }

    @Override
    public boolean isReady() {
        return this.isComplete() && this.scalar.isInitialized();
    }

    @Override
    public CipherParameters generateKeyParameters() {
        if (!this.isReady()) {
            // Refuses to build parameters until isReady holds, signalling with reason code 2.
            ISOException.throwIt((short)2);
            throw null;
        }

        return new ECPrivateKeyParameters(this.scalar.getValue(), this.toDomainParameters());
    }

    @Override
    public void initKeys(CipherParameters parameters) {
        this.scalar.setValue(((ECPrivateKeyParameters)parameters).getD());
    }


    @Override
    public void updateBlock(byte[] data, short offset, short length) throws ISOException {
        this.scalar.load(data, offset, length);
    }

    @Override
    public short encryptInPlace(byte[] data, short offset) throws ISOException {
        return this.scalar.copyTo(data, offset);
    }
}
