/*
 * Abstract key-agreement session: call init with a PrivateKeyData, then generateSecret to write
 * the shared secret into an output buffer.
 */
package app.codec;

public abstract class SecureSession {
    public static final byte MODE_3 = 3;
    public static final byte MODE_2 = 2;
    public static final byte MODE_1 = 1;

    public static final SecureSession create(byte mode, final boolean optimize) throws ISOException {
        // Every mode gives an EcdhKeyAgreement, and the mode is not checked against the MODE
        // constants here.
        return new EcdhKeyAgreement(mode);
    }

    public SecureSession() {
    }

    public abstract short generateSecret(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) throws ISOException;

    public abstract void init(PrivateKeyData context) throws ISOException;

    public abstract byte getMode();
}
