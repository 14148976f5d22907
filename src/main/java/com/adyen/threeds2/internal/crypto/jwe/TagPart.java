package com.adyen.threeds2.internal.crypto.jwe;

/**
 * The Base64url encoded authentication tag of a compact JWE.
 */
public final class TagPart {
    private final String encoded;

    public TagPart(final String encoded) {
        this.encoded = encoded;
    }

    /**
     * Returns the stored tag text as given, without encoding it.
     */
    public String encode() {
        return encoded;
    }
}
