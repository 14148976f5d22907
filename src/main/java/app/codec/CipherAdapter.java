/*
 * Wraps a ValueHolder named core as a symmetric key object. The constructor picks the holder's
 * kind from the mode, and initKeys, update and fillRandom pass caller buffers to core.
 * createBlockCipher and generateKeyParameters then hand core's bytes to Bouncy Castle. Both of
 * those methods, and isReady, depend on core reporting itself initialized, so key bytes must be
 * loaded before a cipher or KeyParameter is requested; reset clears core.
 */
package app.codec;

import java.security.SecureRandom;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class CipherAdapter extends AbstractCipherState implements AesCipher {

    public ValueHolder core;

    /**
     * Modes 1 and 13 give a holder of kind 1, modes 2 and 14 kind 2, and modes 3 and 15 kind 0.
     * Within each pair the modes differ only in the engine that createBlockCipher later picks.
     */
    public CipherAdapter(byte mode, short keysize) {
        keySize = keysize;
        keyType = mode;
        switch (mode) {
            case 1:
            case 13:
                core = new ValueHolder((byte) 1);
                break;
            case 2:
            case 14:
                core = new ValueHolder((byte) 2);
                break;
            case 3:
            case 15:
                core = new ValueHolder((byte) 0);
                break;

        }
    }

    public BlockCipher createBlockCipher() throws ISOException {
        if (!core.isInitialized()) {
            ISOException.throwIt((short) 2);
        }
        BlockCipher cipher = null;
        // Modes 1 to 3 choose the engine by size: 64 gives DESEngine, 128 or 192 gives
        // DESedeEngine, and any other size leaves the result null. Modes 13 to 15 use AESEngine at
        // any size.
        switch (keyType) {
            case 13:
            case 14:
            case 15:
                cipher = new AESEngine();
                break;
            case 1:
            case 2:
            case 3:
                if (keySize == 64) {
                    cipher = new DESEngine();
                }
                if (keySize == 128 || keySize == 192) {
                    cipher = new DESedeEngine();
                }
                break;
        }
        return cipher;
    }

    @Override
    public KeyGenerationParameters createKeyGenerationParameters(SecureRandom random) {
        // The null result makes KeyPairBuilder.initGenerator fall back to parameters built from
        // its own key type and size.
        return null;
    }

    @Override
    public CipherParameters generateKeyParameters() throws ISOException {
        if (!core.isInitialized()) {
            ISOException.throwIt((short) 2);
        }
        return new KeyParameter(core.createFilled((byte) 1));
    }

    @Override
    public boolean isReady() {
        return core.isInitialized();
    }

    @Override
    public void reset() {
        core.clear();
    }

    @Override
    public void initKeys(CipherParameters params) {
        byte[] bytes = ((KeyParameter) params).getKey();
        core.setBytes(bytes);
    }

    @Override
    public byte processByte(byte[] outbuff, short outOffset) {
        return (byte) core.copyTo(outbuff, outOffset);
    }

    public void update(byte[] inbuff, short inOffset, short inLength) throws ISOException, NullPointerException, ArrayIndexOutOfBoundsException {
        core.load(inbuff, inOffset, inLength);
    }

    @Override
    public void fillRandom(byte[] result, short resultOffset) throws ISOException, NullPointerException, ArrayIndexOutOfBoundsException {
        // Key size is in bits, so a size of 128 becomes a 16-byte length, which is passed to
        // core.load with the caller's buffer.
        short keyLength = (short) (keySize / 8);
        core.load(result, resultOffset, keyLength);
    }
}
