/*
 * Signs a payload with a fresh P-256 key under SHA256withECDSA. It then checks that both signature
 * verifiers fail on it with NoSuchAlgorithmException. The second check runs while Bouncy Castle is
 * registered as an extra JCA provider.
 */
package com.adyen.threeds2.internal.crypto.signature;

import static org.junit.Assert.assertThrows;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

public class SignatureVerifiersTest {

    @Test
    public void verifiersStopOnTheHiddenAlgorithmNames() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        // secp256r1 is the standard JCA name for the P-256 curve.
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        final KeyPair keyPair = generator.generateKeyPair();
        final byte[] payload = "challenge".getBytes(StandardCharsets.UTF_8);
        final Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(payload);
        final byte[] signature = signer.sign();

        // StringTable 674 and 678 (the signature algorithms) are empty.
        assertThrows(NoSuchAlgorithmException.class,
                () -> new EcSignatureVerifier().verify(signature, payload, keyPair.getPublic()));
        // addProvider returns -1 when a provider of that name is already installed, so the flag
        // records whether this test added it.
        final boolean added = Security.addProvider(new BouncyCastleProvider()) != -1;
        try {
            assertThrows(NoSuchAlgorithmException.class,
                    () -> new ProviderSignatureVerifier().verify(signature, payload, keyPair.getPublic()));
        } finally {
            // Only a provider this test added is removed, so one registered elsewhere in the JVM
            // stays in place for other tests.
            if (added) {
                Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
            }
        }
    }
}
