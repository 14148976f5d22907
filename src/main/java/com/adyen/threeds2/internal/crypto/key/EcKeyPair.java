/*
 * Holds an EC key pair for key agreement. It uses the pair it is given or, when that is null,
 * generates a new one on the given curve with the platform's EC KeyPairGenerator. Generation
 * errors surface as the SDK's unchecked crypto failure.
 */
package com.adyen.threeds2.internal.crypto.key;

import com.adyen.threeds2.internal.crypto.util.EcCurve;
import com.adyen.threeds2.internal.error.SdkErrorCode;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

/**
 * An elliptic curve key pair for key agreement; a new one is generated when none is given.
 */
public final class EcKeyPair implements KeyMaterial {
    private final KeyPair keyPair;

    public EcKeyPair(final KeyPair keyPair, final EcCurve curve) {
        // The curve is used only when keyPair is null and is otherwise ignored.
        this.keyPair = (keyPair != null) ? keyPair : generate(curve);
    }

    private static KeyPair generate(final EcCurve curve) {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(curve.getStdName()));
            return generator.generateKeyPair();
        } catch (GeneralSecurityException exc) {
            throw SdkErrorCode.CRYPTO_FAILURE.toException(exc);
        }
    }

    /**
     * The cast expects an EC pair, so a given pair of another type fails here with
     * ClassCastException.
     */
    public ECPublicKey getPublicKey() {
        return (ECPublicKey) keyPair.getPublic();
    }

    public ECPrivateKey getPrivateKey() {
        return (ECPrivateKey) keyPair.getPrivate();
    }
}
