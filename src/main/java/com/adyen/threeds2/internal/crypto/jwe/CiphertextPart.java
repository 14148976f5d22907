package com.adyen.threeds2.internal.crypto.jwe;

/**
 * The Base64url encoded ciphertext of a compact JWE.
 */
public final class CiphertextPart {
    private final String encoded;

    public CiphertextPart(final String encoded) {
        this.encoded = encoded;
    }

    /**
     * Returns the stored text unchanged; no Base64url encoding happens here.
     */
    public String encode() {
        return encoded;
    }
}
