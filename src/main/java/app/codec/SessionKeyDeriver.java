/*
 * Derives a per-transaction header and a 16-byte session key from a MAC key by running CMAC in
 * counter mode over the transaction counter and fixed blocks.
 */
package app.codec;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.ByteUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

public class SessionKeyDeriver {

    private SessionKeyDeriver() {
    }

    public static class SessionKeys {

        private final byte[] header;
        private final byte[] key;

        public SessionKeys(byte[] header, byte[] key) {
            this.header = ArrayUtils.copy(header);
            this.key = ArrayUtils.copy(key);
        }

        public byte[] getKey() {
            return ArrayUtils.copy(key);
        }

        public byte[] getHeader() {
            return ArrayUtils.copy(header);
        }
    }

    /**
     * Bytes of key material needed: 6 for the header plus 16 for the key.
     */
    private static final int KEY_BLOCK_LENGTH = 22;

    private static final byte[] CONSTANT_BLOCK = HexUtils.toBytes("000000000000000000 02 00");

    public static SessionKeys deriveSessionKeys(SymmetricKeyPair macKey, short transactionCounter) {
        FluentOutputStream keymatBuilder = new FluentOutputStream();
        // The round byte starts at 1, and each round appends one CMAC output until at least 22
        // bytes exist; with 16-byte outputs, two rounds give 32 bytes and the last 10 go unused.
        // Each input is the 2-byte counter, CONSTANT_BLOCK, 176 as two bytes, then the round byte.
        for (byte i = 1; keymatBuilder.size() < KEY_BLOCK_LENGTH; i++) {
            byte[] cmacInput = new FluentOutputStream()
                    .write(ByteUtils.shortToByteArray(transactionCounter))
                    .write(CONSTANT_BLOCK)
                    .write(ByteUtils.shortToByteArray((short) 176))
                    .write(i)
                    .toByteArray();
            keymatBuilder.write(macKey.macKey().cmac(cmacInput));
        }
        byte[] key_material = keymatBuilder.toByteArray();
        // The header is 8 bytes: the 2-byte transaction counter followed by the first 6
        // key-material bytes.
        byte[] header = new FluentOutputStream()
                .write(ByteUtils.shortToByteArray(transactionCounter))
                .write(Arrays.copyOfRange(key_material, 0, 6))
                .toByteArray();
        // Bytes 6 through 21 form the key, directly after the part used in the header.
        byte[] key = Arrays.copyOfRange(key_material, 6, 6 + 16);
        return new SessionKeys(header, key);
    }

}
