/*
 * Holds raw key bytes as a SecretKey whose algorithm name comes from the attached encryption
 * parameters. The bytes are copied in the constructor and again in getEncoded, so no caller's
 * array shares the stored key.
 */
package com.adyen.threeds2.internal.crypto.algorithm.encryption;

import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * The symmetric key that encrypts a JWE's content, with the encryption it is meant for.
 */
public final class ContentEncryptionKey implements SecretKey {
    private final byte[] keyBytes;
    private final EncryptionParams encryptionParams;

    public ContentEncryptionKey(final byte[] keyBytes, final EncryptionParams encryptionParams) {
        this.keyBytes = Arrays.copyOf(keyBytes, keyBytes.length);
        this.encryptionParams = encryptionParams;
    }

    public ContentEncryptionKey(final SecretKey key, final EncryptionParams encryptionParams) {
        // Needs a key that exposes its encoded bytes, since they are copied directly.
        this(key.getEncoded(), encryptionParams);
    }

    @Override
    public String getAlgorithm() {
        return encryptionParams.getCipherName();
    }

    @Override
    public String getFormat() {
        return "RAW";
    }

    @Override
    public byte[] getEncoded() {
        return Arrays.copyOf(keyBytes, keyBytes.length);
    }
}
