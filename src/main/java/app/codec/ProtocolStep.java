/*
 * Declares a digest-style step that is fed with update, finished by doFinal into an output buffer,
 * and cleared by reset.
 */
package app.codec;

public abstract class ProtocolStep {
    public static final byte CODE_01C = 0x01;
    public static final short CODE_20B = 0x14;
    public static final byte CODE_04B = 0x04;
    public static final byte CODE_02C = 0x02;
    public static final byte CODE_03B = 0x03;
    
    public abstract void update(byte[] buf, short offset, short total);

    public abstract void reset();

    public abstract byte getAlgorithm();

    public abstract short doFinal(byte[] input, short inOffset, short inLen, byte[] output, short outOffset);

    public abstract byte getLength();

	
    // Creates the implementation; throws reason 3 when check is true.
    public static final ProtocolStep createStep(byte opType, boolean check) throws ISOException {
        if (check) {
            ISOException.throwIt((short) 3);
        }
        
        // No range check is made on opType here, so any byte value reaches DigestWrapper.
        return new DigestWrapper(opType);

	}

}
