/*
 * Holds one AES key and uses it through BouncyCastle for CMAC, unpadded CBC and single-block
 * encryption. Each call builds a fresh engine, so no cipher state carries over from one call to
 * the next.
 */
package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/** An AES key of a secure channel: CMAC, and CBC over whole blocks. */
public class SymmetricKey {
    private final byte[] key;

    public SymmetricKey(byte[] key) {
        this.key = ArrayUtils.copy(key);
    }

    /** The full 16-byte AES-CMAC of the data. */
    public byte[] cmac(byte[] data) {
        CMac mac = new CMac(new AESEngine());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        // CMac over AES defaults to the 16-byte block size as its MAC length.
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    /** AES-CBC of whole blocks under the given IV. */
    public byte[] cbc(boolean encrypt, byte[] iv, byte[] data) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // No padding is added, so data must be a multiple of 16 bytes and the IV must be 16 bytes;
        // 32 bytes in give 32 bytes out.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            // processBytes may keep the last block buffered; doFinal writes it after the bytes
            // already produced, and its checked exception is rethrown unchecked.
            cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    /** One AES block encrypted under this key. */
    public byte[] encryptBlock(byte[] block) {
        BlockCipher cipher = new AESEngine();
        cipher.init(true, new KeyParameter(key));
        byte[] out = new byte[block.length];
        cipher.processBlock(block, 0, out, 0);
        return out;
    }
}
