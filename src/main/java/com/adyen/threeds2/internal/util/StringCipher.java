package com.adyen.threeds2.internal.util;

import java.nio.charset.Charset;
import java.util.Random;

import protection.strings.table.StringTable;

/**
 * Reversible XOR encoding. The output carries its own key, so decrypt needs no secret.
 */
public final class StringCipher {
    private static final String TAG = StringTable.get(902);

    /**
     * Encode a String with a basic XOR cipher.
     * <p>
     * Randomly generated non-negative bytes are used as key data; the encoded key and the encoded
     * data are joined into one escaped {@code String}.
     * </p>
     *
     * @return the encoded string
     */
    public static String encrypt(final String data) {
        final HtmlFormatter formatter = HtmlFormatter.getInstance();
        final byte[] charData = data.getBytes(formatter.getCharset());
        // The key is as long as the data, so xor never wraps around the key during encoding.
        final byte[] key = randomBytes(charData.length);
        final byte[] cipher = xor(charData, key);
        final String keyString = formatter.toEncodedString(key);
        final String cipherString = formatter.toEncodedString(cipher);
        // The separator from entry 900 must match the one decrypt splits on (entry 901).
        return formatter.escape(keyString + StringTable.get(900) + cipherString);
    }

    /**
     * Decode data from a {@code String} that was encoded using {@link #encrypt(String)}.
     *
     * @return the decoded string
     */
    public static String decrypt(final String cipherString) {
        final HtmlFormatter formatter = HtmlFormatter.getInstance();
        final Charset charset = formatter.getCharset();
        // Requires at least two parts after the split; otherwise parts[1] throws
        // ArrayIndexOutOfBoundsException.
        final String[] parts = formatter.unescape(cipherString).split(StringTable.get(901));
        final String keyString = formatter.unescape(parts[0]);
        final String cipherPart = formatter.unescape(parts[1]);
        final byte[] key = keyString.getBytes(charset);
        final byte[] cipher = cipherPart.getBytes(charset);
        // The key is passed first, so the output length follows the key length, which equals the
        // data length for strings made by encrypt.
        final byte[] plainData = xor(key, cipher);
        return new String(plainData, charset);
    }

    private static byte[] xor(final byte[] data, final byte[] key) {
        final byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte)(data[i] ^ key[i % key.length]);
        }
        return result;
    }

    private static byte[] randomBytes(final int nBytes) {
        final byte[] result = new byte[nBytes];
        // Seeded from the clock, so two calls in the same millisecond produce the same key.
        final Random randomizer = new Random(System.currentTimeMillis());
        randomizer.nextBytes(result);
        for (int i = 0; i < result.length; i++) {
            // Keeps key bytes in the range 0..126. For example, -128 becomes abs 128, and 128 %
            // 127 gives 1.
            result[i] = (byte)(Math.abs(result[i]) % Byte.MAX_VALUE);
        }
        return result;
    }
}
