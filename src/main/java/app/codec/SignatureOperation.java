/*
 * Adapts Bouncy Castle signers to a card-style signature API selected by an algorithm byte.
 * setHandler must run first: it checks the key, initializes the signer for signing or verifying,
 * and sets ready; most other methods signal reason 4 until then. Algorithm -47 enables recovery
 * mode, which routes work through signAndRecordLength, recoverMessage and verify, while every
 * other algorithm uses transformInto and verifyBlock. Calling the wrong group signals reason 5.
 * Each completed sign or verify resets the signer so the next message starts empty.
 */
package app.codec;

import java.lang.reflect.Field;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.SignerWithRecovery;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.signers.DSADigestSigner;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.bouncycastle.crypto.signers.RSADigestSigner;

public class SignatureOperation extends ProtocolOperation {

    public boolean ready = false;
    public boolean recoveryMode;
    public byte algorithm;
    public CardState params;
    public Signer signer;
    public byte[] signature;

    public SignatureOperation(byte algorithm) {
        this.algorithm = algorithm;
        recoveryMode = false;
        // Algorithms 9 and 12 also build an ISO9796d2Signer but leave recoveryMode false, so they
        // sign through transformInto without reporting a recoverable length.
        switch (algorithm) {
            case -47:
                // the only algorithm that works with message recovery
                signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
                recoveryMode = true;
                break;
            case 12:
                signer = new ISO9796d2Signer(new RSAEngine(), new RIPEMD160Digest());
                break;
            case 17:
                signer = new DSADigestSigner(new ECDSASigner(), new SHA1Digest());
                break;
            case 11:
                signer = new RSADigestSigner(new MD5Digest());
                break;
            case 10:
                signer = new RSADigestSigner(new SHA1Digest());
                break;
            case 13:
                signer = new RSADigestSigner(new RIPEMD160Digest());
                break;
            case 24:
                signer = new DSADigestSigner(new ECDSASigner(), new SHA256Digest());
                break;
            case 9:
                signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
                break;
            default:
                ISOException.throwIt((short) 3);
        }
    }

    public void signUnsupported(byte[] inbuff, short inOffset, short inLength, byte[] outbuff, short outOffset, short outLength) throws ISOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public short signHashUnsupported(byte[] inbuff, short inOffset, short inLength, byte[] outbuff, short outOffset) throws ISOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Signs in recovery mode and also writes into recoverOutLengthBin how many message bytes the
     * signature can carry for recovery.
     */
    public short signAndRecordLength(byte[] inbuff, short inOffset, short inLength, byte[] outbuff, short outOffset, short[] recoverOutLengthBin, short recoverOutLengthOffset) throws ISOException {
        if (!recoveryMode) {
            ISOException.throwIt((short) 5);
        }
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        signer.update(inbuff, inOffset, inLength);
        try {
            byte[] signature = signer.generateSignature();
            ByteArrayUtil.copyBytes(signature, (short) 0, outbuff, outOffset, (short) signature.length);
            short level = params.getLevel();

            // The signer offers no getter for the message length it buffered, so its private
            // messageLength field is read by reflection. A failure there reaches the general catch
            // and signals reason 5.
            Field f = signer.getClass().getDeclaredField("messageLength");
            f.setAccessible(true);
            int mL = f.getInt(signer);
            // reduce the reported message length by the part that does not fit the key size
            int recoveredBytesMaxLength = (mL + 20) * 8 + 16 + 4 - level;
            // Example with a 1024-bit key and 200 buffered bytes: (220*8)+20-1024 gives 756 excess
            // bits, which rounds up to 95 bytes, so 105 is reported. With 10 bytes the result is
            // negative and 10 is kept.
            if (recoveredBytesMaxLength > 0) {
                recoveredBytesMaxLength = (recoveredBytesMaxLength + 7) / 8;
                mL -= recoveredBytesMaxLength;
            }
            recoverOutLengthBin[recoverOutLengthOffset] = (short) mL;
            return (short) signature.length;
        } catch (CryptoException ex) {
            ISOException.throwIt((short) 5);
        } catch (DataLengthException mp) {
            ISOException.throwIt((short) 1);
        } catch (Exception rex) {
            ISOException.throwIt((short) 5);
        } finally {
            // Resetting in finally clears buffered input even when signing fails, so a failed call
            // does not carry data into the next signature.
            signer.reset();
        }
        return 0;
    }

    public short recoverMessage(byte[] signBuff, short signOffset, short signLength) throws ISOException {
        if (!recoveryMode) {
            ISOException.throwIt((short) 5);
        }
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        // The signature is kept in a field because verify later checks it against the remaining
        // message.
        signature = ProtocolFacade.allocateBytes(signLength, (byte) 1);
        ByteArrayUtil.copyBytes(signBuff, signOffset, signature, (short) 0, signLength);
        try {
            ((SignerWithRecovery) signer).updateWithRecoveredMessage(signature);
            // Returns the length of the message part recovered from the signature; any failure in
            // this step signals reason 1.
            return (short) ((SignerWithRecovery) signer).getRecoveredMessage().length;
        } catch (Exception ex) {
            ISOException.throwIt((short) 1);
        }
        return 0;
    }

    @Override
    public void setHandler(CardState params, byte direction) throws ISOException {
        // A key that is null or not ready signals reason 2, and one that is not a ParameterizedKey
        // signals reason 1. ready becomes true only after signer.init succeeds.
        if (params == null) {
            ISOException.throwIt((short) 2);
        }
        if (!params.isReady()) {
            ISOException.throwIt((short) 2);
        }
        if (!(params instanceof ParameterizedKey)) {
            ISOException.throwIt((short) 1);
        }
        // direction 1 initializes the signer for signing, anything else for verifying
        signer.init(direction == 1, ((ParameterizedKey) params).generateKeyParameters());
        this.params = params;
        ready = true;
    }

    @Override
    public void processWith(CardState processor, byte keyMode, byte[] inbuff, short inOffset, short inLength) throws ISOException {
        // Always signals reason 1, whatever the arguments.
        ISOException.throwIt((short) 1);
    }

    @Override
    public void updateBuffer(byte[] inbuff, short inOffset, short inLength) throws ISOException {
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        signer.update(inbuff, inOffset, inLength);
    }

    @Override
    public short getLength() throws ISOException {

        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        if (!params.isReady()) {
            ISOException.throwIt((short) 2);
        }

        // ECDSA lengths allow for two values of the key's level plus 8 bytes of encoding, so level
        // 256 gives 64+8 = 72. RSA-based algorithms give level/8, so 1024 gives 128. Algorithms
        // not listed, -47 among them, give 0.
        short res = 0;
        switch (algorithm) {
            case 17:
            case 24:
                res = (short) (((2 * params.getLevel()) >> 3) + 8);
                break;
            case 11:
            case 13:
            case 10:
            case 9:
            case 12:
                res = (short) (params.getLevel() >> 3);
                break;
            default:
        }
        return res;
    }

    @Override
    public byte getAlgorithm() {
        return algorithm;
    }

    @Override
    public short transformInto(byte[] inbuff, short inOffset, short inLength, byte[] outbuff, short outOffset) throws ISOException {
        if (recoveryMode) {
            ISOException.throwIt((short) 5);
        }
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        signer.update(inbuff, inOffset, inLength);
        try {
            // The signature covers all data given through updateBuffer since the last reset, plus
            // this call's input.
            byte[] signature = signer.generateSignature();
            ByteArrayUtil.copyBytes(signature, (short) 0, outbuff, outOffset, (short) signature.length);
            return (short) signature.length;
        } catch (CryptoException ex) {
            ISOException.throwIt((short) 5);
        } catch (DataLengthException mp) {
            ISOException.throwIt((short) 1);
        } finally {
            signer.reset();
        }
        return 0;
    }

    @Override
    public boolean verifyBlock(byte[] inbuff, short inOffset, short inLength, byte[] sign, short signOffset, short signLength) throws ISOException {
        if (recoveryMode) {
            ISOException.throwIt((short) 5);
        }
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        signer.update(inbuff, inOffset, inLength);
        // verifySignature takes a whole array, so the signature is copied into an array of exactly
        // signLength bytes.
        byte[] locSig = new byte[signLength];
        ByteArrayUtil.copyBytes(sign, signOffset, locSig, (short) 0, signLength);
        boolean result = signer.verifySignature(locSig);
        signer.reset();
        return result;
    }

    public boolean verify(byte[] checkbuff, short checkOffset, short checkLength) throws ISOException {
        if (!recoveryMode) {
            ISOException.throwIt((short) 5);
        }
        // A null signature means recoverMessage has not run, so there is nothing to verify
        // against.
        if (signature == null) {
            ISOException.throwIt((short) 5);
        }
        if (!ready) {
            ISOException.throwIt((short) 4);
        }
        signer.update(checkbuff, checkOffset, checkLength);
        // The signer's state after recoverMessage and checkbuff is checked against the stored
        // signature, and the signer is then reset.
        boolean result = signer.verifySignature(signature);
        signer.reset();
        return result;
    }

}
