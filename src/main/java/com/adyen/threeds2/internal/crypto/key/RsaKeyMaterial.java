package com.adyen.threeds2.internal.crypto.key;

/**
 * Marks RSA key wrapping: the content key is random and is wrapped with the receiver's public key.
 */
public final class RsaKeyMaterial implements KeyMaterial {
}
