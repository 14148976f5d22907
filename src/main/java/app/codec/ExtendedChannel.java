/*
 * Adds length-prefixed style encrypt and decrypt operations, each with a length query, on top of
 * PublicKeyData.
 */
package app.codec;

public interface ExtendedChannel extends PublicKeyData {
    void encrypt(byte[] data, short offset, short length) throws ISOException;

    short getEncryptedLength(byte[] data, short offset) throws ISOException;

    void decrypt(byte[] data, short offset, short length) throws ISOException;

    short getDecryptedLength(byte[] data, short offset) throws ISOException;
}
