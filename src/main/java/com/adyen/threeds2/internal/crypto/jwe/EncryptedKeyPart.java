package com.adyen.threeds2.internal.crypto.jwe;

/**
 * The Base64url encoded encrypted key of a compact JWE.
 */
public final class EncryptedKeyPart {
    private final String encoded;

    public EncryptedKeyPart(final String encoded) {
        this.encoded = encoded;
    }

    /**
     * Returns the text exactly as it was given to the constructor.
     */
    public String encode() {
        return encoded;
    }
}
