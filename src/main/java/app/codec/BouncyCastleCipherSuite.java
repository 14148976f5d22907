/*
 * Adapts a Bouncy Castle buffered block cipher to the CipherSuite calls, choosing the chaining and
 * padding from the mode byte given at construction. Each init or process call builds a new cipher
 * from the CardState, which must be a ready CipherAdapter that supplies both the block cipher and
 * the key parameters. process also attaches a copied IV. After either call sets initialized,
 * update and doFinal can feed bytes through that cipher.
 */
package app.codec;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class BouncyCastleCipherSuite extends CipherSuite {
    /**
     * Set once by the constructor; it picks how initCipher builds the cipher and is what getType
     * returns.
     */
    public byte paddingMode;
    public BufferedBlockCipher cipher;
    /**
     * Set by init and process; update and doFinal fail with code 4 until it is true.
     */
    public boolean initialized;

    public BouncyCastleCipherSuite(byte paddingMode) {
        this.paddingMode = paddingMode;
    }

    // Modes 1-4 and 13 use CBC chaining, 5-8 are plain block mode; 14 is rejected.
    private void initCipher(CardState state) {
        // A null state and a state that is not ready both report code 2, while a ready state of
        // another class reports code 1.
        if (state == null) ISOException.throwIt((short) 2);
        if (!state.isReady()) ISOException.throwIt((short) 2);
        if (!(state instanceof CipherAdapter)) ISOException.throwIt((short) 1);

        CipherAdapter adapter = (CipherAdapter) state;
        // Every case wraps a new block cipher from the adapter, so whatever the previous cipher
        // held is discarded. In the unpadded cases, the caller must supply whole blocks by
        // doFinal.
        switch(this.paddingMode) {
            case 1:
                this.cipher = new BufferedBlockCipher(new CBCBlockCipher(adapter.createBlockCipher()));
                break;
            case 2:
                this.cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(adapter.createBlockCipher()), new ZeroBytePadding());
                break;
            case 3:
                this.cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(adapter.createBlockCipher()), new ISO7816d4Padding());
                break;
            case 4:
                this.cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(adapter.createBlockCipher()), new PKCS7Padding());
                break;
            case 5:
                this.cipher = new BufferedBlockCipher(adapter.createBlockCipher());
                break;
            case 6:
                this.cipher = new PaddedBufferedBlockCipher(adapter.createBlockCipher(), new ZeroBytePadding());
                break;
            case 7:
                this.cipher = new PaddedBufferedBlockCipher(adapter.createBlockCipher(), new ISO7816d4Padding());
                break;
            case 8:
                this.cipher = new PaddedBufferedBlockCipher(adapter.createBlockCipher(), new PKCS7Padding());
                break;
            case 13:
                this.cipher = new BufferedBlockCipher(new CBCBlockCipher(adapter.createBlockCipher()));
                break;
            case 14:
                this.cipher = new BufferedBlockCipher(adapter.createBlockCipher());
                ISOException.throwIt((short) 3);
                break;
            default:
                ISOException.throwIt((short) 3);
        }

    }

    @Override
    public void process(CardState state, byte mode, byte[] ivBuffer, short ivOffset, short ivLength) throws ISOException {
        // The CBC modes 1 to 4 accept only an 8-byte IV, and the block modes 5 to 8 refuse an IV
        // with code 1. Mode 13 accepts any length, and other values fall through to initCipher,
        // which rejects them.
        switch(this.paddingMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (ivLength != 8) ISOException.throwIt((short) 1);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                ISOException.throwIt((short) 1);
        }

        this.initCipher(state);
        // The IV goes into a new array, so later changes to the caller's buffer do not reach the
        // cipher.
        byte[] iv = ProtocolFacade.allocateBytes(ivLength, (byte) 1);
        ByteArrayUtil.copyBytes(ivBuffer, ivOffset, iv, (short) 0, ivLength);
        // A mode of 2 initializes for encryption and any other value for decryption.
        // ParametersWithIV pairs the adapter's key with the copied IV.
        this.cipher.init(mode == 2, new ParametersWithIV(((CipherAdapter) state).generateKeyParameters(), iv));
        this.initialized = true;
    }

    @Override
    public byte getType() {
        return this.paddingMode;
    }

    @Override
    public void init(CardState state, byte mode) throws ISOException {
        this.initCipher(state);
        // The same encrypt rule applies as in process (2 encrypts, anything else decrypts), but
        // the key parameters are passed without an IV.
        this.cipher.init(mode == 2, ((CipherAdapter) state).generateKeyParameters());
        this.initialized = true;
    }

    @Override
    public short update(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) throws ISOException {
        if (!this.initialized) ISOException.throwIt((short) 4);

        // processBytes returns only the bytes it wrote and may hold back a partial block. For
        // example, 20 unpadded bytes with 8-byte blocks write 16 and keep 4.
        return (short) this.cipher.processBytes(input, inputOffset, inputLength, output, outputOffset);
    }

    @Override
    public short doFinal(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) throws ISOException {
        if (!this.initialized) ISOException.throwIt((short) 4);

        // Unlike update, this finishes the operation: doFinal writes the last block after the
        // processed bytes and removes padding.
        short processed = (short) this.cipher.processBytes(input, inputOffset, inputLength, output, outputOffset);
        try {
            // The final block is written straight after the processed bytes, so the result is the
            // full output length. For example, 20 bytes encrypted with PKCS7 and 8-byte blocks
            // give 16 plus 8, which is 24.
            int finalLength = this.cipher.doFinal(output, outputOffset + processed);
            return (short) (finalLength + processed);
        } catch (Exception e) {
            // Bouncy Castle failures such as bad padding or a partial final block are all reported
            // as code 5.
            ISOException.throwIt((short) 5);
            throw null;
        }
    }
}
