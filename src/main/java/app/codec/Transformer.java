package app.codec;

/**
 * Implementations work in place on the given array. The length methods read size information from
 * the data at the offset.
 */
public interface Transformer extends PrivateKeyData
{
    /**
     * Encrypts data of the specified length at the specified offset.
     * 
     * @param data
     *            The input data array
     * @param offset
     *            The offset into the input data array
     * @param length
     *            The length of the input data
     */
    public void encrypt(byte[] data, short offset, short length)
        throws ISOException;

    /**
     * Returns the encrypted length for the data at the specified offset.
     * 
     * @param data
     *            the input data array
     * @param offset
     *            The offset into the input data array
     * @return The size of the encrypted data.
     */
    public short getEncryptedLength(byte[] data, short offset)
        throws ISOException;

    /**
     * Decrypts data of the specified length at the specified offset.
     * 
     * @param data
     *            the buffer containing the encrypted data
     * @param offset
     *            the offset into the input data array
     * @param length
     *            the length of the data to be decrypted
     */
    public void decrypt(byte[] data, short offset, short length)
        throws ISOException;

    /**
     * Returns the decrypted length for the data at the specified offset.
     * 
     * @param data
     *            the input buffer containing the encrypted data
     * @param offset
     *            the offset into the input data array
     * @return the length of the decrypted data
     */
    public short getDecryptedLength(byte[] data, short offset)
        throws ISOException;
}
