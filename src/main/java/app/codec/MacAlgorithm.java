/*
 * Computes and checks CBC-MAC values, choosing the MAC length and padding from the algorithm code
 * fixed at construction. processWith binds a key, builds a fresh CBCBlockCipherMac with the chosen
 * IV and resets the input count. updateBuffer feeds data, transformInto finishes and writes the
 * MAC, and verifyBlock recomputes the MAC and compares it. Feeding data before a key is bound
 * throws ISOException reason 4.
 */
package app.codec;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * CBC-MAC signature over a DES key (codes 1-8: 4 or 8 byte MAC, no padding, ISO 9797 method 1 or
 * 2, PKCS#5) or an AES key (0x12: 16 byte MAC, no padding).
 */
public class MacAlgorithm extends ProtocolOperation {
    private final byte algorithm;
    private final short macLength;
    private final BlockCipherPadding padding;
    private Mac mac;
    private CipherAdapter key;
    private int inputLength;
    private int blockSize;

    public MacAlgorithm(byte algorithm) {
        this.algorithm = algorithm;
        // For example, 0x12 gives 16 bytes, 5 gives 4 bytes with ISO 7816-4 padding, 6 gives 8
        // bytes with the same padding, and any unlisted code gives 8 bytes with no padding.
        switch (algorithm) {
            case 0x12:
                macLength = 16;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                macLength = 4;
                break;
            default:
                macLength = 8;
        }
        switch (algorithm) {
            case 5:
            case 6:
                padding = new ISO7816d4Padding();
                break;
            case 7:
            case 8:
                padding = new PKCS7Padding();
                break;
            default:
                // 3 and 4 (ISO 9797-1 method 1) too: without a padding CBCBlockCipherMac zero-fills only a partial last block
                padding = null;
        }
    }

    @Override
    public void setHandler(CardState state, byte mode) throws ISOException {
        processWith(state, mode, null, (short) 0, (short) 0);
    }

    @Override
    public void processWith(CardState state, byte mode, byte[] iv, short offset, short length) throws ISOException {
        if (state == null || !state.isReady()) {
            ISOException.throwIt((short) 2);
        }
        // A key mode of 13 or more is accepted only with code 0x12, and lower modes only with the
        // other codes. Any other pairing throws reason 1.
        if (!(state instanceof CipherAdapter) || (state.getMode() >= 13) != (algorithm == 0x12)) {
            ISOException.throwIt((short) 1);
        }
        key = (CipherAdapter) state;
        BlockCipher cipher = key.createBlockCipher();
        // A supplied IV must be exactly one cipher block long. When none is given, a block of
        // zeros is used.
        if (iv != null && length != cipher.getBlockSize()) {
            ISOException.throwIt((short) 1);
        }
        blockSize = cipher.getBlockSize();
        // The MAC size is given in bits, so a 16-byte MAC becomes 128.
        mac = padding == null ? new CBCBlockCipherMac(cipher, macLength * 8) : new CBCBlockCipherMac(cipher, macLength * 8, padding);
        byte[] ivBytes = new byte[cipher.getBlockSize()];
        if (iv != null) {
            ByteArrayUtil.copyBytes(iv, offset, ivBytes, (short) 0, length);
        }
        mac.init(new ParametersWithIV(key.generateKeyParameters(), ivBytes));
        inputLength = 0;
    }

    @Override
    public void updateBuffer(byte[] input, short offset, short length) throws ISOException {
        if (mac == null) {
            ISOException.throwIt((short) 4);
        }
        mac.update(input, offset, length);
        // Counts bytes so that transformInto can detect an unaligned total for the unpadded codes.
        inputLength += length;
    }

    @Override
    public short transformInto(byte[] input, short inOffset, short inLength, byte[] output, short outOffset) throws ISOException {
        updateBuffer(input, inOffset, inLength);
        // Unpadded codes other than 3 and 4 need whole blocks. With 8-byte blocks, 20 bytes leaves
        // 4 over, so the MAC is reset and reason 5 is thrown.
        if (padding == null && algorithm != 3 && algorithm != 4 && inputLength % blockSize != 0) {
            mac.reset();
            inputLength = 0;
            ISOException.throwIt((short) 5);
        }
        byte[] result = new byte[macLength];
        // doFinal also resets the MAC, so the next computation starts again from the same key and
        // IV.
        mac.doFinal(result, 0);
        inputLength = 0;
        ByteArrayUtil.copyBytes(result, (short) 0, output, outOffset, macLength);
        return macLength;
    }

    @Override
    public boolean verifyBlock(byte[] input, short inOffset, short inLength, byte[] signature, short sigOffset, short sigLength) throws ISOException {
        byte[] expected = new byte[macLength];
        transformInto(input, inOffset, inLength, expected, (short) 0);
        // The MAC is computed before the length check, so a signature of the wrong length still
        // consumes and resets the pending input.
        return sigLength == macLength && ByteArrayUtil.compareBytes(expected, (short) 0, signature, sigOffset, macLength) == 0;
    }

    @Override
    public short getLength() throws ISOException {
        if (key == null) {
            ISOException.throwIt((short) 4);
        }
        return macLength;
    }

    @Override
    public byte getAlgorithm() {
        return algorithm;
    }
}
