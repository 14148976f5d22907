/*
 * Names the cipher, MAC, hash and derivation algorithms of a content encryption, with its sizes.
 */
package com.adyen.threeds2.internal.crypto.algorithm.encryption;

/**
 * Algorithm names and sizes of a content encryption.
 */
public abstract class EncryptionParams {
    public abstract String getCipherName();

    public abstract String getMacName();

    public abstract String getHashName();

    public abstract String getKdfName();

    /**
     * Given in bits, while the IV and tag sizes are in bytes.
     */
    public abstract int getKeySizeBits();

    public abstract int getIvSizeBytes();

    public abstract int getTagSizeBytes();
}
