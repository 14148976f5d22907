/*
 * Runs one raw RSA block through BouncyCastle's RSAEngine, taking the input in pieces. init checks
 * the key card, sets the engine's direction and allocates a buffer of one input block, and update
 * appends to that buffer. doFinal appends the last piece, needs a full block when there is no
 * padding, and processes the whole buffer into the output. update and doFinal throw status 4 until
 * init has succeeded.
 */
package app.codec;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;

public class RsaCipherSuite extends CipherSuite {
    public byte[] buffer;
    public boolean initialized;
    public short bufferOffset;
    public AsymmetricBlockCipher engine;
    public BlockCipherPadding padding;
    public byte algorithmId;
    /**
     * Only algorithm 12 is accepted, selecting the raw engine with no padding; any other value
     * throws status 3.
     */
    public RsaCipherSuite(byte algo) {
        this.algorithmId = algo;
        switch(this.algorithmId) {
            case 12:
                this.engine = new RSAEngine();
                this.padding = null;
                return;
            default:
                ISOException.throwIt((short)3);
        }
    }
    /**
     * Mode 2 sets the engine to encrypt and any other mode to decrypt. A null or not-ready key
     * throws status 2, and a key that is not an RsaKeyCard throws status 1.
     */
    @Override
    public void init(CardState keyPair, byte mode) throws ISOException {
        if (keyPair == null) {
            ISOException.throwIt((short)2);
            return;
        }
        if (!keyPair.isReady()) {
            ISOException.throwIt((short)2);
            return;
        }
        if (keyPair instanceof RsaKeyCard) {
            RsaKeyCard impl = ((RsaKeyCard)keyPair);
            this.engine.init(mode == 2, impl.generateKeyParameters());
            // The buffer holds exactly one engine input block, which caps the total input update
            // may accept.
            this.buffer = ProtocolFacade.allocateBytes((short)this.engine.getInputBlockSize(), (byte)2);
            this.bufferOffset = 0;
            this.initialized = true;
        } else {
            ISOException.throwIt((short)1);
        }
    }
    /**
     * Single-call processing is not offered here and always throws status 1.
     */
    @Override
    public void process(CardState keyPair, byte mode, byte[] buf, short off, short len) throws ISOException {
        ISOException.throwIt((short)1);
    }
    @Override
    public short update(byte[] inBuf, short inOff, short inLen, byte[] outBuf, short outOff) throws ISOException {
        if (!this.initialized) {
            ISOException.throwIt((short)4);
            return 0;
        }
        // Input that would overflow the remaining buffer space is rejected with status 5 before
        // any bytes are copied.
        if (inLen > (this.buffer.length - this.bufferOffset)) {
            ISOException.throwIt((short)5);
            return 0;
        }
        // This only appends input to the buffer and returns the running length.
        this.bufferOffset += ByteArrayUtil.copyBytes(inBuf, inOff, this.buffer, this.bufferOffset, inLen);
        return this.bufferOffset;
    }
    @Override
    public short doFinal(byte[] inBuf, short inOff, short inLen, byte[] outBuf, short outOff) throws ISOException {
        if (!this.initialized) {
            ISOException.throwIt((short)4);
            return 0;
        }
        // Output room is checked against the engine's output block size before the final input is
        // buffered.
        if (outBuf.length - outOff < this.engine.getOutputBlockSize()) {
            ISOException.throwIt((short)5);
            return 0;
        }
        update(inBuf, inOff, inLen, outBuf, outOff);
        // With no padding, the buffered data must fill the whole input block, otherwise status 5
        // is thrown.
        if (this.bufferOffset < this.engine.getInputBlockSize() && this.padding == null) {
            ISOException.throwIt((short)5);
            return 0;
        }
        else if (this.bufferOffset < this.engine.getInputBlockSize()) {
            this.padding.addPadding(this.buffer, this.bufferOffset);
        }
        try {
            // The whole buffer is processed from offset 0, the engine's result is copied into
            // outBuf, and its length is returned; an InvalidCipherTextException from the engine
            // becomes status 5.
            byte[] plainText = this.engine.processBlock(this.buffer, (short)0, (short)this.buffer.length);
            return ByteArrayUtil.copyBytes(plainText, (short)0, outBuf, outOff, (short)plainText.length);
        } catch (InvalidCipherTextException e) {
            ISOException.throwIt((short)5);
            return 0;
        }
    }
    @Override
    public byte getType() {
        return this.algorithmId;
    }
}
