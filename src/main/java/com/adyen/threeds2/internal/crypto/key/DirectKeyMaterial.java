package com.adyen.threeds2.internal.crypto.key;

import java.util.Arrays;

/**
 * A shared secret that the content key is taken from directly.
 */
public final class DirectKeyMaterial implements KeyMaterial {
    private final byte[] secret;

    public DirectKeyMaterial(final byte[] secret) {
        // Copied in and out, so neither the caller nor a reader can change the stored secret.
        this.secret = Arrays.copyOf(secret, secret.length);
    }

    public byte[] getSecret() {
        return Arrays.copyOf(secret, secret.length);
    }
}
