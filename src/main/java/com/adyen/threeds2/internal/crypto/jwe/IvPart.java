package com.adyen.threeds2.internal.crypto.jwe;

/**
 * The Base64url encoded initialization vector of a compact JWE.
 */
public final class IvPart {
    private final String encoded;

    public IvPart(final String encoded) {
        this.encoded = encoded;
    }

    /**
     * Returns the stored IV text as given, without encoding it.
     */
    public String encode() {
        return encoded;
    }
}
