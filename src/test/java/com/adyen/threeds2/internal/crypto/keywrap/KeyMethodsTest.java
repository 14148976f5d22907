/*
 * Exercises three JWE key methods: direct derivation from a shared secret, ECDH agreement, and RSA
 * key wrapping. Each can take explicit EncryptionParams or a JweHeader plus key material. On the
 * header path a method refuses material of the wrong kind with SDKRuntimeException. The params
 * helper varies only the cipher name and key size. The ECDH test checks that both parties reach
 * the same key, both through explicit params and through a header.
 */
package com.adyen.threeds2.internal.crypto.keywrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.key.DirectKeyMaterial;
import com.adyen.threeds2.internal.crypto.key.EcKeyPair;
import com.adyen.threeds2.internal.crypto.key.RsaKeyMaterial;
import com.adyen.threeds2.internal.crypto.util.EcCurve;

import org.junit.Test;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

public class KeyMethodsTest {

    /** Content encryption parameters for the test; the app's own names are hidden strings. */
    private static EncryptionParams params(final String cipherName, final int keyBits) {
        // Anonymous params whose cipher name and key size come from the arguments; every other
        // getter returns a fixed test value.
        return new EncryptionParams() {
            public String getCipherName() { return cipherName; }
            public String getMacName() { return "AES"; }
            public String getHashName() { return "SHA-256"; }
            public String getKdfName() { return "ConcatKDF"; }
            public int getKeySizeBits() { return keyBits; }
            public int getIvSizeBytes() { return 16; }
            public int getTagSizeBytes() { return 16; }
        };
    }

    /**
     * A 256-bit key size, so content keys built from these params are 32 bytes long.
     */
    private static final EncryptionParams A256 = params("A256GCM", 256);

    @Test
    public void directKeyIsTheLeadingBytesOfTheSecret() throws Exception {
        // 40 bytes, more than the 32-byte key, filled 0..39 so the cut-off point shows in the
        // result.
        final byte[] secret = new byte[40];
        for (int i = 0; i < secret.length; i++) {
            secret[i] = (byte) i;
        }
        // A header read from a JWE carries ContentEncryptionParams: a 256 bit key.
        final ContentEncryptionKey key = new DirectKeyDerivation()
                .deriveKey(new JweHeader("e30"), new DirectKeyMaterial(secret));
        // Only the first 32 of the 40 bytes are kept: 256 bits / 8 = 32.
        assertArrayEquals(Arrays.copyOf(secret, 32), key.getEncoded());

        // A short secret is zero-padded to the key size.
        assertArrayEquals(Arrays.copyOf(new byte[] {1, 2}, 32),
                new DirectKeyDerivation().deriveKey(A256, new byte[] {1, 2}).getEncoded());
    }

    /**
     * Each key method accepts only its own kind of key material.
     */
    @Test
    public void keyMethodsRefuseTheWrongKeyMaterial() {
        final JweHeader header = new JweHeader("e30");
        final DirectKeyMaterial direct = new DirectKeyMaterial(new byte[32]);
        // DirectKeyDerivation given RSA material fails with the CRYPTO_FAILURE message.
        assertEquals("CRYPTO_FAILURE", assertThrows(SDKRuntimeException.class,
                () -> new DirectKeyDerivation().deriveKey(header, new RsaKeyMaterial())).getMessage());
        // ECDH and RSA both refuse direct material; only the exception type is checked here.
        assertThrows(SDKRuntimeException.class, () -> new EcdhKeyAgreement().deriveKey(header, direct));
        assertThrows(SDKRuntimeException.class, () -> new RsaKeyWrapper().deriveKey(header, direct));
    }

    /**
     * Decodes base64url into an unsigned big-endian integer; signum 1 stops a high first bit from
     * making the value negative.
     */
    private static BigInteger number(String base64Url) {
        return new BigInteger(1, Base64.decode(base64Url, Base64.URL_SAFE));
    }

    @Test
    public void ecdhAgreementGivesBothSidesTheSameKey() throws Exception {
        // The key agreement example of RFC 7518, appendix C.
        final ECParameterSpec curve = new EcKeyPair(null, EcCurve.P256).getPublicKey().getParams();
        // The EC key factory rebuilds fixed key pairs from their coordinates and scalars on the
        // P256 curve parameters taken from an EcKeyPair.
        final KeyFactory keyFactory = KeyFactory.getInstance("EC");
        final ECPublicKey alicePublic = (ECPublicKey) keyFactory.generatePublic(new ECPublicKeySpec(new ECPoint(
                number("gI0GAILBdu7T53akrFmMyGcsF3n5dO7MmwNBHKW5SV0"),
                number("SLW_xSffzlPWrHEVI30DHM_4egVwt3NQqeUD7nMFpps")), curve));
        final ECPrivateKey alicePrivate = (ECPrivateKey) keyFactory.generatePrivate(new ECPrivateKeySpec(
                number("0_NxaRPUMQoAJt50Gz8YiTr8gRTwyEaCumd-MToTmIo"), curve));
        final ECPublicKey bobPublic = (ECPublicKey) keyFactory.generatePublic(new ECPublicKeySpec(new ECPoint(
                number("weNJy2HscCSM6AEDTDg04biOvhFhyyWvOHQfeF_PxMQ"),
                number("e8lnCO-AlStT-NJVX-crhB7QRYhiix03illJOVAOyck")), curve));
        final ECPrivateKey bobPrivate = (ECPrivateKey) keyFactory.generatePrivate(new ECPrivateKeySpec(
                number("VEmDZpDXXK8p8N0Cndsxs924q6nS1RXFASRl6BfUqdw"), curve));

        final EncryptionParams a128 = params("A128GCM", 128);
        final EcdhKeyAgreement agreement = new EcdhKeyAgreement();
        // Each side combines its own private key with the other's public key and passes the same
        // two string arguments in the same order.
        final byte[] aliceKey = agreement.deriveKey(a128, "QWxpY2U", "Qm9i", bobPublic, alicePrivate).getEncoded();
        final byte[] bobKey = agreement.deriveKey(a128, "QWxpY2U", "Qm9i", alicePublic, bobPrivate).getEncoded();

        // At 128 bits the derived key is 16 bytes, compared with a fixed expected value.
        assertArrayEquals(Base64.decode("VqqN6vgjbSBcIijNcacQGg", Base64.URL_SAFE), aliceKey);
        // Bob's key equals Alice's, which is what key agreement has to deliver.
        assertArrayEquals(aliceKey, bobKey);
        // Through a header (the empty hidden cipher name): Alice's material holds Bob's public key and her
        // private key, and Bob derives the same key from his side.
        final JweHeader header = new JweHeader("e30");
        // The explicit call uses the header's params and null for both string arguments. The
        // header call gets a key pair holding Bob's public key and Alice's private key. Both must
        // give the same bytes.
        assertArrayEquals(agreement.deriveKey(header.getEncryptionParams(), null, null, alicePublic, bobPrivate).getEncoded(),
                agreement.deriveKey(header, new EcKeyPair(new KeyPair(bobPublic, alicePrivate), EcCurve.P256)).getEncoded());
    }

    @Test
    public void rsaWrapStopsOnTheHiddenKeyGeneratorAndTransformation() throws Exception {
        // A fresh 2048-bit RSA pair; only its public half is used, for wrapping.
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        final RSAPublicKey publicKey = (RSAPublicKey) generator.generateKeyPair().getPublic();
        // One wrapper instance serves the header path, content key generation and wrapping below.
        final RsaKeyWrapper wrapper = new RsaKeyWrapper();

        // The key generator's algorithm is ContentEncryptionParams' MAC name, StringTable 650: empty.
        assertEquals(NoSuchAlgorithmException.class, assertThrows(SDKRuntimeException.class,
                () -> wrapper.deriveKey(new JweHeader("e30"), new RsaKeyMaterial())).getCause().getClass());
        // generateContentKey makes a key of the params' size: 256 bits gives 32 bytes.
        final ContentEncryptionKey key = wrapper.generateContentKey(A256);
        assertEquals(32, key.getEncoded().length);

        // StringTable 668 (the cipher transformation) is empty.
        final SDKRuntimeException exc = assertThrows(SDKRuntimeException.class, () -> wrapper.wrapKey(key, publicKey));
        // wrapKey reports the failure as SDKRuntimeException, with the JCA
        // NoSuchAlgorithmException kept as its cause.
        assertEquals(NoSuchAlgorithmException.class, exc.getCause().getClass());
    }
}
