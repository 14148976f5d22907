/*
 * Exposes a static facade that forwards each call to the matching static method of CipherGateway
 * and keeps no mutable state of its own. Records, object, short, byte and flag arrays, backend
 * resets and mode changes all pass straight through, so any argument checks and exceptions come
 * from CipherGateway. The MODE constants come in pairs with equal values, so either name of a pair
 * selects the same branch in lookupValue.
 */
package app.codec;

public final class ProtocolFacade {
	public static final byte MODE_1A = 0x01;
	public static final byte MODE_1B = 0x01;
	public static final byte MODE_2A = 0x02;
	public static final byte MODE_2B = 0x02;
	public static final byte MODE_0A = 0x00;
	public static final byte MODE_0B = 0x00;
	
	private static final short PROTOCOL_VERSION = 0x0202;
	

    public static FixedByteArray getDefaultRecord() {
        return CipherGateway.previousBuffer();
    }
    
	public static void applyMode(byte modeTag) {
		CipherGateway.applyMode(modeTag);

	}

	public static FixedByteArray getCurrentRecord() {
		return CipherGateway.currentBuffer();

	}

	public static byte toCode(Object key) {
		return CipherGateway.poolIdOf(key);

	}
	
    /**
     * Returns CipherGateway.maxSize(); no counter is kept in this class.
     */
    public static short getCounter() {
        return CipherGateway.maxSize();
    }

    public static short getVersion() {
        return PROTOCOL_VERSION;
    }

    public static Object[] allocateObjects(short count, byte resourceTag) throws NegativeArraySizeException, ChannelException {
        return CipherGateway.generateObjects(count, resourceTag);
    }

    /**
     * Returns CipherGateway.maxCount(); no status is kept in this class.
     */
    public static short getStatus() {
        return CipherGateway.maxCount();
    }

    public static short[] allocateShorts(short length, byte typeTag) throws NegativeArraySizeException, ChannelException {
        return CipherGateway.generateShorts(length, typeTag);
    }

    public static boolean isEnabled() {
        return CipherGateway.isEnabled();
    }

    /**
     * Maps tag 1 to defaultLimit, 0 to maxLength and 2 to minSize; for example MODE_2B (0x02)
     * matches the MODE_2A case and returns minSize.
     */
    public static short lookupValue(byte opTag) throws ChannelException {
        switch (opTag) {
            case ProtocolFacade.MODE_1A:
                return CipherGateway.defaultLimit();

            case ProtocolFacade.MODE_0A:
                return CipherGateway.maxLength();

            case ProtocolFacade.MODE_2A:
                return CipherGateway.minSize();

            // Any other tag, such as 3, calls ChannelException.fail with reason 1; the trailing
            // return of 0 is reached only if that call returns normally.
            default:
				ChannelException.fail((short) 1);
        }

		return 0;

    }

	public static byte getRoleCode() {
		return CipherGateway.getMode();

	}

    public static byte[] allocateBytes(short maxSize, byte purposeTag) throws NegativeArraySizeException, ChannelException {
        return CipherGateway.generateBytes(maxSize, purposeTag);
    }

    public static boolean[] createFlags(short maxSize, byte usageTag) throws NegativeArraySizeException, ChannelException {
        return CipherGateway.generateFlags(maxSize, usageTag);
    }

    public static void flushChannel() throws ProtocolException {
        CipherGateway.resetBackend();
    }

    /**
     * Returns CipherGateway.fetchStatus() rather than reading from any buffer in this class.
     */
    public static byte peekByte() {
		return CipherGateway.fetchStatus();

    }
    
    /**
     * Delegates to CipherGateway.noop(); no buffer is touched in this class.
     */
    public static void clearBuffer() throws ChannelException {
		CipherGateway.noop();

    }

    public static boolean checkRecord(FixedByteArray requestUnit) {
		return CipherGateway.isValid(requestUnit);

    }

    public static FixedByteArray wrapBuffer(byte[] outputBuffer, short offsetIdx, byte usageTag) {
        return CipherGateway.findByPrefix(outputBuffer, offsetIdx, usageTag);
    }

    public static CipherResult openRecord(FixedByteArray requestUnit, byte usageTag) {
        return CipherGateway.wrapResult(requestUnit, usageTag);
    }

    public static void resetChannel() throws ProtocolException {
        CipherGateway.closeBackend();
    }

    public static void resetCounters() throws ProtocolException {
        CipherGateway.flushBackend();
    }

}
