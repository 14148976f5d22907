package app.codec;

public interface ChannelTransport extends CardTransport, PublicKeyData
{
    void writePoint(byte[] b, short o, short l) throws ISOException;
    short readPoint(byte[] b, short o) throws ISOException;
}
