package app.codec;

public interface DsaKey {

    void encrypt(final byte[] buffer, final short offset, final short length) throws ISOException;

    void decrypt(final byte[] buffer, final short offset, final short length) throws ISOException;

    short sign(final byte[] buffer, final short offset) throws ISOException;

    short verifySignature(final byte[] buffer, final short offset) throws ISOException;

    short readLength(byte[] buffer, short offset) throws ISOException;

    void update(final byte[] buffer, final short offset, final short length) throws ISOException;
}
