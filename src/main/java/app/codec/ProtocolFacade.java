package app.codec;

public final class ProtocolFacade {
	public static final byte MODE_1A = 0x01;
	public static final byte MODE_1B = 0x01;
	public static final byte MODE_2A = 0x02;
	public static final byte MODE_2B = 0x02;
	public static final byte MODE_0A = 0x00;
	public static final byte MODE_0B = 0x00;
	
	private static final short PROTOCOL_VERSION = 0x0202;
	
	private static ProtocolHandler defaultHandler = new ProtocolHandler();

    public static RecordId getDefaultRecord() {
        return ProtocolBackend.createCipher();
    }
    
	public static void applyMode(byte modeTag) {
		ProtocolBackend.applyMode(modeTag);

	}

	public static RecordId getCurrentRecord() {
		return ProtocolBackend.currentRecord();

	}

	public static byte toCode(Object key) {
		return ProtocolBackend.computeChecksum(key);

	}
	
    public static short getCounter() {
        return ProtocolBackend.maxSize();
    }

    public static short getVersion() {
        return PROTOCOL_VERSION;
    }

    public static Object[] allocateObjects(short count, byte resourceTag) throws NegativeArraySizeException, ChannelException {
        return ProtocolBackend.generateObjects(count, resourceTag);
    }

    public static short getStatus() {
        return ProtocolBackend.maxCount();
    }

    public static short[] allocateShorts(short length, byte typeTag) throws NegativeArraySizeException, ChannelException {
        return ProtocolBackend.generateShorts(length, typeTag);
    }

    public static boolean isEnabled() {
        return ProtocolBackend.isEnabled();
    }

    public static short lookupValue(byte opTag) throws ChannelException {
        switch (opTag) {
            case ProtocolFacade.MODE_1A:
                return ProtocolBackend.defaultLimit();

            case ProtocolFacade.MODE_0A:
                return ProtocolBackend.baseLimit();

            case ProtocolFacade.MODE_2A:
                return ProtocolBackend.minSize();

            default:
				ChannelException.fail((short) 1);
        }

		return 0;

    }

	public static byte getRoleCode() {
		return ProtocolBackend.getMode();

	}

    public static byte[] allocateBytes(short maxSize, byte purposeTag) throws NegativeArraySizeException, ChannelException {
        return ProtocolBackend.generateBytes(maxSize, purposeTag);
    }

    public static boolean[] createFlags(short maxSize, byte usageTag) throws NegativeArraySizeException, ChannelException {
        return ProtocolBackend.generateFlags(maxSize, usageTag);
    }

    public static void flushChannel() throws ProtocolException {
        ProtocolBackend.resetBackend();
    }

    public static byte peekByte() {
		ProtocolBackend.fetchStatus();

		return 0;

    }
    
    public static void clearBuffer() throws ChannelException {
		ProtocolBackend.noop();

    }

    public static boolean checkRecord(RecordId requestUnit) {
		ProtocolBackend.isValid(requestUnit);

		return false;

    }

    public static RecordId wrapBuffer(byte[] outputBuffer, short offsetIdx, byte usageTag) {
        return ProtocolBackend.encryptBlock(outputBuffer, offsetIdx, usageTag);
    }

    public static CipherResult openRecord(RecordId requestUnit, byte usageTag) {
        return ProtocolBackend.wrapResult(requestUnit, usageTag);
    }

    public static void resetChannel() throws ProtocolException {
        ProtocolBackend.closeBackend();
    }

    public static void resetCounters() throws ProtocolException {
        ProtocolBackend.flushBackend();
    }

}
