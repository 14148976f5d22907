package app.codec;

import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/** Encrypts the SDK's stored data under a key of its own. */
public interface Cipher {

    /** Joins the values and encrypts them under the key with the given alias. */
    EncryptedBlock encrypt(byte[][] values, String alias) throws ApiException;

    /** Decrypts a block made by {@link #encrypt} back into its values. */
    byte[][] decryptRecords(EncryptedBlock data) throws ApiException;

    /** Decrypts a block made by {@link #encryptData}. */
    byte[] decryptRaw(EncryptedBlock data) throws ApiException;

    EncryptedBlock encryptData(byte[] data, String alias) throws ApiException;

    byte[] decryptData(EncryptedBlock data) throws ApiException;

    /** The alias of the key to encrypt with, given the alias stored so far. */
    String findKey(String alias);

    boolean isKeyPresent();

    void clearKey();
}
