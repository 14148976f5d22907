/*
 * Card transport with public key data that also writes and reads a point in byte buffers.
 */
package app.codec;

public interface ChannelTransport extends CardTransport, PublicKeyData
{
    void writePoint(byte[] data, short offset, short length) throws ISOException;
    short readPoint(byte[] data, short offset) throws ISOException;
}
