/*
 * Wraps one KeyPairBuilder, built either from given public and private key data or from a key id
 * and parameter, and exposes its two keys.
 */
package app.codec;

public final class ChannelSession
{
    public static final byte ID_ONE = 1;
    public static final byte ID_TWO = 2;
    public static final byte ID_THREE = 3;
    public static final byte ID_FOUR = 4;
    public static final byte ID_FIVE = 5;

    private KeyPairBuilder session;

    public ChannelSession(PublicKeyData kl, PrivateKeyData klx) throws ISOException
    {
        session = new KeyPairBuilder(kl, klx);
    }

    public ChannelSession(byte keyId, short p2) throws ISOException
    {
        session = new KeyPairBuilder(keyId, p2);
    }

    public final PublicKeyData getLocalKey()
    {
        return session.getPublicKey();
    }

    public final PrivateKeyData getRemoteKey()
    {
        return session.getPrivateKey();
    }

    public final void reset() throws ISOException
    {
        // Asks the same builder to generate a new pair; the getters keep reading from that
        // builder.
        session.generateKeyPair();
    }
}
