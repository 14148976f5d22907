/*
 * Holds a DSA private key as the superclass's domain parameters plus X. It converts the key to and
 * from Bouncy Castle parameter objects and counts as ready only when both parts are set.
 */
package app.codec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAPrivateKeyParameters;

/** DSA private key: the DSA domain parameters of DsaKeyHolder and the value X. */
public class DsaPrivateKey extends DsaKeyHolder implements PrivateKeyData {
    public ValueHolder x = new ValueHolder();

    public DsaPrivateKey(short size) {
        super((byte) 8, size);
        isPrivate = true;
    }

    @Override
    public CipherParameters generateKeyParameters() {
        if (!isReady()) {
            // Throws with reason 2 when either part is unset, so no parameters object is built
            // from a partial key.
            ISOException.throwIt((short) 2);
        }
        // The domain parameters are taken from the object the superclass builds.
        return new DSAPrivateKeyParameters(x.getValue(), ((DSAKeyParameters) super.generateKeyParameters()).getParameters());
    }

    @Override
    public void initKeys(CipherParameters parameters) {
        super.initKeys(parameters);
        // The cast requires DSAPrivateKeyParameters; any other type throws ClassCastException
        // after the superclass has already taken its part.
        x.setValue(((DSAPrivateKeyParameters) parameters).getX());
    }

    @Override
    public boolean isReady() {
        return super.isReady() && x.isInitialized();
    }

    @Override
    public void reset() {
        super.reset();
        x.clear();
    }
}
