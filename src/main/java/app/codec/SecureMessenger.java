/*
 * Declares buffer-slice operations for a messenger that also supplies private key data: sending,
 * receiving, encoding and decoding data, writing a buffer, and reading a length, byte, status word
 * or checksum, each able to raise ISOException.
 */
package app.codec;

public interface SecureMessenger extends PrivateKeyData
{
    void sendData(byte[] buf, short off, short len) throws ISOException;

    void decodeData(byte[] buf, short off, short len) throws ISOException;

    void writeBuffer(byte[] buf, short off, short len) throws ISOException;

    short readLength(byte[] buf, short off) throws ISOException;

    void receiveData(byte[] buf, short off, short len) throws ISOException;

    short computeChecksum(byte[] buf, short off) throws ISOException;

    short getStatusWord(byte[] buf, short off) throws ISOException;

    short readByte(byte[] buf, short off) throws ISOException;

    void encodeData(byte[] buf, short off, short len) throws ISOException;

    short verifyChecksum(byte[] buf, short off) throws ISOException;
}
