package app.codec;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;

/**
 * Pairs the DSA domain parameters held by DsaKeyHolder with the public value Y held in keyState.
 */
public class DsaPublicKeyWrapper extends DsaKeyHolder implements KeyCodec {
    public ValueHolder keyState = new ValueHolder();

    /**
     * Throws ISOException with reason 2 unless both the base and keyState are initialised.
     * The returned key uses the base's domain parameters.
     */
    @Override
    public CipherParameters generateKeyParameters() {
        if (!isReady()) {
            ISOException.throwIt((short) 2);
            throw null;
        }
        return new DSAPublicKeyParameters(keyState.getValue(),((DSAKeyParameters) super.generateKeyParameters()).getParameters());
    }

    @Override
    public void update(byte[] encodedKey, short keyOffset, short keyLength) throws ISOException {
        keyState.load(encodedKey, keyOffset, keyLength);
    }

    @Override
    public boolean isReady() {
        return super.isReady() && keyState.isInitialized();
    }

    @Override
    public void initKeys(CipherParameters initParameters) {
        super.initKeys(initParameters);
        keyState.setValue(((DSAPublicKeyParameters) initParameters).getY());
    }

    @Override
    public short decodeKey(byte[] targetBuffer, short targetOffset) {
        return keyState.copyTo(targetBuffer,targetOffset);
    }

    /**
     * Clears the base state as well as Y, so isReady is false until both are reloaded.
     */
    @Override
    public void reset() {
        super.reset();
        keyState.clear();
    }

    /**
     * Loads Y from the given parameters so the key is usable straight away. The size constructor
     * leaves keyState empty until update or initKeys is called.
     */
    public DsaPublicKeyWrapper(DSAPublicKeyParameters _base) {
        super(_base);
        initKeys(_base);
    }

    public DsaPublicKeyWrapper(short size) {
        super((byte) 7, size);
    }
}
