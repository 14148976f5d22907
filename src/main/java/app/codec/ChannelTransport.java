package app.codec;

public interface ChannelTransport extends CardTransport, PublicKeyData
{
    void writeBlock2(byte[] b, short o, short l) throws ISOException;
    short readStatus(byte[] b, short o) throws ISOException;
}
