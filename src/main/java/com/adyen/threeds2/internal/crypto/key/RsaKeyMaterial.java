package com.adyen.threeds2.internal.crypto.key;

import java.security.interfaces.RSAPublicKey;

/**
 * The receiver's RSA public key, which a content key is wrapped with.
 */
public final class RsaKeyMaterial implements KeyMaterial {
    private final RSAPublicKey publicKey;

    public RsaKeyMaterial(final RSAPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }
}
