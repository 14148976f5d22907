/*
 * Encrypts and decrypts byte arrays of any length with AES in CBC mode, keeping the output length
 * equal to the input length. Subclasses supply the key through getKey(). crypt() runs the cipher
 * over whole blocks, wipes the key and cipher state, and refuses defaultKey except for
 * NonceGenerator instances. encrypt() and decrypt() pass whole-block input straight to crypt().
 * Input shorter than one block is masked with an encrypted zero block, and a partial final block
 * is handled by ciphertext stealing, so decrypt() must receive exactly what encrypt() produced.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public abstract class SessionKey {
    /**
     * phase, counter, divisor and check are public mutable statics read by parity tests in several
     * methods; with the starting values (1 + 36) * 36 = 1332 and 1332 % 2 = 0, which matches
     * check's default 0, so those branches leave the fields as they are.
     */
    public static int divisor = 2;

    public static final int BLOCK_SIZE = 16;

    public static int phase = 1;

    private static final int KEY_LENGTH = 16;

    public static int counter = 36;

    public static int check;

    public static int getBlockSize() {
        return 16;
    }

    /**
     * Hex-decoded once at class load; crypt() compares every key against it.
     */
    public static final byte[] defaultKey;
    static {
        byte[] keyBytes;
        try {
            keyBytes = HexUtils.toBytes(StringDecoder.decodeAndIntern("", (char) 11, (char) 124, (char) 1));
        } catch (Exception e) {
            throw e;
        }
        if ((phase + counter) * counter % divisor != check) {
            counter = getBlockSize();
            check = 85;
        }
        try {
            defaultKey = keyBytes;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Data must fill whole blocks because the cipher has no padding; the output is sized by
     * getOutputSize, then trimmed to the bytes that processBytes and doFinal actually wrote.
     */
    private static byte[] processCipher(BufferedBlockCipher blockCipher, byte[] data) throws InvalidCipherTextException {
        try {
            byte[] output = new byte[blockCipher.getOutputSize(data.length)];
            int processed = blockCipher.processBytes(data, 0, data.length, output, 0);
            int finished = blockCipher.doFinal(output, processed);
            if ((phase + counter) * counter % getDivisor() != check) {
                counter = getBlockSize();
                check = getBlockSize();
            }
            return Arrays.copyOf(output, processed + finished);
        } catch (Exception e) {
            throw e;
        }
    }

    public static int getDivisor() {
        return 2;
    }

    // Runs AES-CBC over the data with the key from getKey(), then wipes the cipher state and the key.
    private byte[] crypt(byte[] data, boolean forEncryption) {
        if ((phase + counter) * counter % divisor != getZero()) {
            counter = 7;
            check = 77;
        }
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        byte[] key = getKey();
        // A key equal to defaultKey is refused with a SecurityException unless this instance is a
        // NonceGenerator.
        if (Arrays.equals(defaultKey, key)) {
            if (!(this instanceof NonceGenerator)) {
                throw new SecurityException(StringDecoder.decodeAndIntern("", (char) 41, (char) 195, (char) 0));
            }
        }
        // No IV parameter is given, so CBC starts from a zero IV on every call.
        cipher.init(forEncryption, new KeyParameter(key));
        try {
            return processCipher(cipher, data);
        } catch (InvalidCipherTextException e) {
            // Only InvalidCipherTextException is wrapped as DATA_STORAGE_ENCRYPTION_FAILED; other
            // runtime exceptions pass through, and the finally block runs in both cases.
            throw new ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e);
        } finally {
            // Re-initialising with a fresh KEY_LENGTH array replaces the key schedule derived from
            // the real key, and the array returned by getKey() is zero-filled afterwards.
            cipher.init(true, new KeyParameter(new byte[KEY_LENGTH]));
            Arrays.fill(key, (byte) 0);
        }
    }

    public static int getZero() {
        return 0;
    }

    // A value shorter than one block has nothing to steal from, so it is XORed with the encrypted
    // zero IV (residual block termination); the same call encrypts and decrypts it.
    private byte[] maskShortBlock(byte[] data) {
        // Example: for 5 bytes of data, only the first 5 bytes of the encrypted zero block are
        // XORed in.
        byte[] stream = crypt(new byte[BLOCK_SIZE], true);
        byte[] result = Arrays.copyOf(data, data.length);
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (result[i] ^ stream[i]);
        }
        Arrays.fill(stream, (byte) 0);
        return result;
    }

    // Reverses encrypt(): a partial final block is recovered by ciphertext stealing.
    public byte[] decrypt(byte[] data) {
        try {
            if (data.length % BLOCK_SIZE != 0) {
                if (data.length < BLOCK_SIZE) {
                    return maskShortBlock(data);
                }
                // Trace for 20 bytes (r = 4): decrypting the last 16 bytes alone gives the
                // zero-padded last plaintext XOR C1, that is, P2 XOR C1[0..4) followed by
                // C1[4..16).
                byte[] lastBlock = crypt(Arrays.copyOfRange(data, data.length - BLOCK_SIZE, data.length), false);
                byte[] tail = Arrays.copyOf(lastBlock, data.length % BLOCK_SIZE);
                if ((phase + counter) * counter % divisor
                        != check) {
                    counter = getBlockSize();
                    check = 69;
                }
                // stolen restores the bytes of the previous ciphertext block that encrypt()
                // overwrote, so all leading blocks decrypt in one CBC pass.
                byte[] stolen = Arrays.copyOfRange(lastBlock, data.length % BLOCK_SIZE, lastBlock.length);
                byte[] head;
                try {
                    head = crypt(new FluentOutputStream().write(Arrays.copyOf(data, data.length - BLOCK_SIZE)).write(stolen).toByteArray(), false);
                } catch (Exception e) {
                    throw e;
                }
                // rest holds the r surviving bytes of the previous ciphertext block; XORed with
                // tail, they give the r plaintext bytes of the partial last block.
                byte[] rest = Arrays.copyOfRange(data, data.length - BLOCK_SIZE - (data.length % BLOCK_SIZE), data.length - BLOCK_SIZE);
                try {
                    for (int j = 0; j < rest.length; j++) {
                        rest[j] = (byte) (rest[j] ^ tail[j]);
                    }
                } catch (Exception e) {
                    throw e;
                }

                return new FluentOutputStream().write(head).write(rest).toByteArray();
            }
            return crypt(data, false);
        } catch (Exception e) {
            throw e;
        }
    }

    public abstract void prepare();

    // Encrypts the data; a partial final block is handled by ciphertext stealing so the output keeps the input length.
    public byte[] encrypt(byte[] data) {
        if (data.length % BLOCK_SIZE == 0) {
            return crypt(data, true);
        } else if (data.length < BLOCK_SIZE) {
            return maskShortBlock(data);
        } else {
            byte[] padded;
            try {
                if (data.length % BLOCK_SIZE != 0) {
                    // Rounds up to whole blocks; the appended zero bytes are what let decrypt()
                    // recover the stolen bytes.
                    int blocks = (data.length - 1) / BLOCK_SIZE + 1;
                    if (counter * (phase + counter) % divisor != 0) {
                        counter = getBlockSize();
                        phase = getBlockSize();
                    }
                    padded = Arrays.copyOf(data, blocks * BLOCK_SIZE);
                } else {
                    padded = data;
                }
            } catch (Exception e) {
                throw e;
            }
            byte[] encrypted;
            try {
                encrypted = crypt(padded, true);
            } catch (Exception e) {
                throw e;
            }
            // n counts the full blocks before the last one, so pos = n * 16 + r equals data.length
            // - 16.
            int n = data.length / BLOCK_SIZE - 1;
            byte[] lastBlock = new byte[BLOCK_SIZE];

            for (int src = encrypted.length - BLOCK_SIZE, dst = 0; src < encrypted.length - BLOCK_SIZE + BLOCK_SIZE; src++) {
                lastBlock[dst] = encrypted[src];
                dst++;
            }
            int pos = n * BLOCK_SIZE + data.length % BLOCK_SIZE;
            // Example for 20 bytes: encrypted is C1||C2 and pos = 4, so C2 overwrites bytes 4..19
            // and the truncated result is C1[0..4) followed by C2; lastBlock is wiped as it is
            // copied.
            for (int k = 0; k < BLOCK_SIZE; pos++) {
                encrypted[pos] = lastBlock[k];
                lastBlock[k] = 0;
                k++;
            }
            return Arrays.copyOf(encrypted, data.length);
        }
    }

    /**
     * crypt() zero-fills the array this returns after each use.
     */
    public abstract byte[] getKey();
}
