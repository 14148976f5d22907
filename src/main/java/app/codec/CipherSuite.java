/*
 * Abstract cipher with an init, then update or process, then doFinal lifecycle that takes a
 * CardState and a mode byte. The create factory picks a concrete suite from a type id.
 */
package app.codec;

public abstract class CipherSuite {
    public static final byte ID_12 = 12;
    public static final byte ID_1 = 1;
    public static final byte ID_8 = 8;
    public static final byte ID_10 = 10;
    public static final byte ID_14 = 14;
    public static final byte ID_6 = 6;
    /**
     * ID_2_A and ID_2_B share the value 2, and ID_1 and ID_1_B share 1, so these pairs cannot be
     * told apart at runtime.
     */
    public static final byte ID_2_A = 2;
    public static final byte ID_4 = 4;
    public static final byte ID_11 = 11;
    public static final byte ID_15 = 15;
    public static final byte ID_7 = 7;
    public static final byte ID_2_B = 2;
    public static final byte ID_9 = 9;
    public static final byte ID_13 = 13;
    public static final byte ID_5 = 5;
    public static final byte ID_1_B = 1;
    public static final byte ID_3 = 3;

    public static final CipherSuite create(byte cipherSuiteType, final boolean aesOptimizations) throws ISOException {
        // Ids 1–8, 13 and 14 map to BouncyCastleCipherSuite, and ids 9–12 and 15 map to
        // RsaCipherSuite. Any other value, including 0, raises ISOException with reason 3.
        switch(cipherSuiteType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
            case 14:
                return new BouncyCastleCipherSuite(cipherSuiteType);
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
                return new RsaCipherSuite(cipherSuiteType);
            default:
                ISOException.throwIt((short)3);
                return null;
        }
    }

    public CipherSuite() {
    }

    public abstract void process(CardState state, byte mode, byte[] data, short offset, short length) throws ISOException;

    public abstract byte getType();

    public abstract void init(CardState state, byte mode) throws ISOException;

    public abstract short update(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) throws ISOException;

    public abstract short doFinal(byte[] input, short inputOffset, short inputLength, byte[] output, short outputOffset) throws ISOException;
}
