package app.codec;

public final class ChannelSession
{
    public static final byte ID_ONE = 1;
    public static final byte ID_TWO = 2;
    public static final byte ID_THREE = 3;
    public static final byte ID_FOUR = 4;
    public static final byte ID_FIVE = 5;

    private SessionKeyPair session;

    public ChannelSession(CardChannelBase kl, RemoteKey klx) throws ISOException
    {
        session = new SessionKeyPair(kl, klx);
    }

    public ChannelSession(byte keyId, short p2) throws ISOException
    {
        session = new SessionKeyPair(keyId, p2);
    }

    public final CardChannelBase getLocalKey()
    {
        return session.getPublicKey();
    }

    public final RemoteKey getRemoteKey()
    {
        return session.getPrivateKey();
    }

    public final void reset() throws ISOException
    {
        session.generateKeyPair();
    }
}
