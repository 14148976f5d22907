/*
 * Declares the contract for an operation that is bound to a CardState and mode through setHandler,
 * fed in chunks through updateBuffer, and then either transformed into an output buffer or checked
 * with verifyBlock. forCode maps byte operation codes to MacAlgorithm or SignatureOperation
 * instances. Several codes share values: CODE_01A and CODE_01C are both 0x01, and CODE_01B2 and
 * CODE_10 are both 0x02, so either name of a pair produces the same implementation.
 */
package app.codec;

public abstract class ProtocolOperation {
    public static final byte CODE_01A = 0x01;
    public static final byte CODE_01C = 0x01;
    public static final byte CODE_01B = 0x06;
    public static final byte CODE_01B2 = 0x02;
    public static final byte CODE_02A = 0x07;
    public static final byte CODE_02B = 0x11;
    public static final byte CODE_03 = 0x12;
    public static final byte CODE_04 = 0x13;
    public static final byte CODE_05 = 0x14;
    public static final byte CODE_06 = 0x15;
    public static final byte CODE_07 = 0x16;
    public static final byte CODE_08 = 0x17;
    public static final byte CODE_09 = 0x18;
    public static final byte CODE_10 = 0x02;
    public static final byte CODE_11 = 0x08;
    public static final byte CODE_12 = 0x09;
    public static final byte CODE_13 = 0x04;
    public static final byte CODE_14 = 0x05;
    public static final byte CODE_15 = 0x03;
    public static final byte CODE_17 = -0x2f;
    public static final byte CODE_18 = 0x0a;
    public static final byte CODE_19 = 0x0b;
    public static final byte CODE_20 = 0x0c;
    public static final byte CODE_21 = 0x0d;
    public static final byte CODE_22 = 0x0e;
    public static final byte CODE_23 = 0x0f;
    public static final byte CODE_24 = 0x10;
    
    public abstract void updateBuffer(byte[] chunk, short offset, short length) throws ISOException;

	public abstract byte getAlgorithm();

	public abstract short transformInto(byte[] input, short inOffset, short inLength, byte[] output, short outOffset) throws ISOException;

	public abstract void setHandler(CardState ctx, byte modeTag) throws ISOException;

	public abstract short getLength() throws ISOException;

	public abstract void processWith(CardState currentState, byte modeTag, byte[] output, short offset, short len) throws ISOException;

	public abstract boolean verifyBlock(byte[] snd, short sndOff, short len, byte[] rcv, short rcvOff, short chunk) throws ISOException;

	
	// Creates the implementation for the operation code; throws reason 3 when withCrc is true or the code is not supported.
	public static final ProtocolOperation forCode(byte opCode, boolean withCrc) throws ISOException {
        // The withCrc check comes before the switch, so a true flag throws reason 3 even for a
        // supported code.
        if (withCrc) {
            ISOException.throwIt((short) 3);
        }

        // Codes 0x01 to 0x08 and 0x12 give MacAlgorithm; 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x11 and
        // 0x18 give SignatureOperation.
        switch (opCode) {
            case ProtocolOperation.CODE_01A:
            case ProtocolOperation.CODE_02A:
            case ProtocolOperation.CODE_15:
            case ProtocolOperation.CODE_14:
            case ProtocolOperation.CODE_01B:
            case ProtocolOperation.CODE_13:
            case ProtocolOperation.CODE_11:
            case ProtocolOperation.CODE_10:
            case ProtocolOperation.CODE_03:
                return new MacAlgorithm(opCode);
          
            case ProtocolOperation.CODE_02B:
            case ProtocolOperation.CODE_09:
            case ProtocolOperation.CODE_12:
            case ProtocolOperation.CODE_18: 
            case ProtocolOperation.CODE_20:
            case ProtocolOperation.CODE_21:
            case ProtocolOperation.CODE_19:
            	return new SignatureOperation(opCode);
            
            // Unlisted codes such as 0x13 to 0x17, 0x0e to 0x10 and -0x2f end here; the null
            // return after the switch is reached only if throwIt returns normally.
            default:
            	ISOException.throwIt((short) 3);
        }
        return null;
	}
}
