/*
 * Encrypts stored data with AES-GCM under a key generated inside the Android key store. findKey
 * turns the caller's stored alias into a usable one: it reuses the alias while the key store still
 * holds it, and otherwise generates a new key under a random prefixed alias. encryptData returns
 * the ciphertext, the IV the cipher chose and the alias together, and decryptData reads all three
 * back. The shared alias prefix lets isKeyPresent and clearKey find every key this codec made
 * without keeping a list.
 */
package app.codec;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The storage codec from API 23 on: AES-GCM under a key kept in the Android key store. Its callers keep the key's
 * alias with the data; {@link #findKey} makes a new key when the stored alias names none.
 */
public class KeyStoreEncryptor extends StorageCodec {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ALIAS_PREFIX = "storage-key-";
    /**
     * Tag length used when decrypting. Encryption leaves the tag length to the cipher's default.
     */
    private static final int TAG_BITS = 128;

    /** Takes the preferences that its callers keep the encrypted data and the key's alias in. */
    public KeyStoreEncryptor(SharedPreferences preferences) {
    }

    @Override
    public String findKey(String alias) {
        try {
            // A null alias, or one whose key is gone, falls through to creating a key. Callers
            // must therefore store the returned alias, which may differ from the one they passed
            // in.
            if (alias != null && KeyStoreHolder.loadKeyStore().containsAlias(alias)) {
                return alias;
            }
            String created = ALIAS_PREFIX + UUID.randomUUID();
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            // The key is limited to GCM without padding to match TRANSFORMATION. Using it with
            // another mode would be refused.
            generator.init(new KeyGenParameterSpec.Builder(created, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            generator.generateKey();
            return created;
        } catch (GeneralSecurityException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        }
    }

    @Override
    public boolean isKeyPresent() {
        try {
            for (String alias : Collections.list(KeyStoreHolder.loadKeyStore().aliases())) {
                if (alias.startsWith(ALIAS_PREFIX)) {
                    return true;
                }
            }
            return false;
        } catch (GeneralSecurityException e) {
            // Any key store failure is reported as no key rather than thrown.
            return false;
        }
    }

    @Override
    public EncryptedBlock encryptData(byte[] data, String alias) throws ApiException {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            // No IV is given, so the key store picks a fresh random one. It is read back with
            // getIV so decryption can reuse it.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key(alias));
            return new EncryptedBlock(cipher.doFinal(data), cipher.getIV(), alias);
        } catch (GeneralSecurityException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        }
    }

    @Override
    public byte[] decryptData(EncryptedBlock data) throws ApiException {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
            // A wrong IV, a tag mismatch or an altered ciphertext fails in doFinal and surfaces as
            // a decryption ApiException.
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key(data.getEncoded()), new GCMParameterSpec(TAG_BITS, data.getNonce()));
            return cipher.doFinal(data.getCipherText());
        } catch (GeneralSecurityException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e);
        }
    }

    /** Deletes the keys this codec made. */
    @Override
    public void clearKey() {
        try {
            KeyStore keyStore = KeyStoreHolder.loadKeyStore();
            for (String alias : Collections.list(keyStore.aliases())) {
                // Only prefixed aliases are deleted, and other entries in the device key store are
                // kept.
                if (alias.startsWith(ALIAS_PREFIX)) {
                    keyStore.deleteEntry(alias);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        }
    }

    private static SecretKey key(String alias) throws GeneralSecurityException {
        SecretKey key = (SecretKey) KeyStoreHolder.loadKeyStore().getKey(alias, null);
        // A missing alias is turned into an InvalidKeyException so it takes the same ApiException
        // path as other key store errors.
        if (key == null) {
            throw new java.security.InvalidKeyException(alias);
        }
        return key;
    }
}
