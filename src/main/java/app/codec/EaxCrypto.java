/*
 * Encrypts and decrypts byte arrays with AES in EAX mode through Bouncy Castle, building a new
 * cipher for each call from the given key and nonce. Encryption output is the ciphertext followed
 * by the 16-byte tag, and decryption checks and strips that tag. A failed tag check is reported as
 * an ApiException.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.EAXBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

/** AES-EAX with a 128-bit tag appended to the ciphertext. */
public final class EaxCrypto {
    /**
     * The tag is 16 bytes, so a 10-byte plaintext encrypts to 26 bytes and decryption of those 26
     * yields 10.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private EaxCrypto() {
    }

    /**
     * All callers share one SecureRandom, which is useful for making keys or nonces of any length.
     */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] nonce) {
        return run(true, data, key, nonce);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] nonce) {
        return run(false, data, key, nonce);
    }

    private static byte[] run(boolean forEncryption, byte[] data, byte[] key, byte[] nonce) {
        EAXBlockCipher cipher = new EAXBlockCipher(new AESEngine());
        cipher.init(forEncryption, new AEADParameters(new KeyParameter(key), TAG_BITS, nonce));
        // getOutputSize is an upper bound in both directions, so the buffer may be longer than
        // what is written.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            // In decryption the tag is checked here, and a mismatch throws even though the
            // exception code names encryption.
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        }
        // Trims the buffer to the bytes actually produced by processBytes and doFinal.
        return Arrays.copyOf(out, length);
    }
}
