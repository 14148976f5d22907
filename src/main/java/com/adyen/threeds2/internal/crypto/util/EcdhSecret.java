/*
 * Computes the raw ECDH shared secret from the private key and the other party's public key in one
 * final phase. Any GeneralSecurityException becomes the SDK's unchecked crypto failure.
 */
package com.adyen.threeds2.internal.crypto.util;

import com.adyen.threeds2.internal.error.SdkErrorCode;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import javax.crypto.KeyAgreement;

/**
 * The shared secret of an elliptic curve Diffie-Hellman agreement.
 */
public final class EcdhSecret {

    private EcdhSecret() {
    }

    public static byte[] computeSecret(final ECPublicKey publicKey, final ECPrivateKey privateKey) {
        try {
            final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(privateKey);
            agreement.doPhase(publicKey, true);
            // This is the raw agreed secret, which still needs a derivation step before it can
            // serve as a key.
            return agreement.generateSecret();
        } catch (GeneralSecurityException exc) {
            throw SdkErrorCode.CRYPTO_FAILURE.toException(exc);
        }
    }
}
