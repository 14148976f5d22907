/*
 * Checks that NonceGenerator, used as a SessionKey, encrypts whole blocks exactly like AES-CBC
 * with the reference cipher's key and IV. It also keeps the input length and still decrypts for
 * inputs that end in a partial block or are shorter than one block.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SessionKeyTest {
    @Test
    public void encryptsAndDecryptsWithCiphertextStealing() throws Exception {
        SessionKey key = new NonceGenerator();
        byte[] plain = new byte[45];
        for (int i = 0; i < plain.length; i++) {
            // 3i+5 gives bytes that differ from one another, so a swapped or unchanged block would
            // show; the byte cast keeps values above 127 valid.
            plain[i] = (byte) (3 * i + 5);
        }
        // 32 bytes are exactly two blocks, so no stealing takes place and the result has to match
        // plain CBC.
        byte[] whole = Arrays.copyOf(plain, 32);
        Cipher reference = Cipher.getInstance("AES/CBC/NoPadding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"), new IvParameterSpec(new byte[16]));
        assertArrayEquals(reference.doFinal(whole), key.encrypt(whole));
        assertArrayEquals(whole, key.decrypt(key.encrypt(whole)));

        byte[] sealed = key.encrypt(plain);
        // 45 bytes are two blocks plus 13 bytes; with ciphertext stealing the output stays 45
        // bytes long instead of being padded to 48.
        assertEquals(plain.length, sealed.length);
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, key.decrypt(sealed));

        // shorter than one block
        byte[] five = Arrays.copyOf(plain, 5);
        // 5 bytes are less than one block, yet the output is still 5 bytes, changed, and
        // reversible.
        byte[] masked = key.encrypt(five);
        assertEquals(5, masked.length);
        assertFalse(Arrays.equals(five, masked));
        assertArrayEquals(five, key.decrypt(masked));
    }
}
