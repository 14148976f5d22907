/*
 * Joins transport and private-key data with in-place encryption and block updates over byte
 * buffers.
 */
package app.codec;

public interface CipherChannel extends CardTransport, PrivateKeyData {

    short encryptInPlace(byte[] dataBuffer, short finalSize) throws ISOException;

    void updateBlock(final byte[] dataBuffer, final short offset, final short length) throws ISOException;
}
