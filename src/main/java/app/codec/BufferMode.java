/*
 * Chooses one of three shared BufferMode instances from a flag word, and declares the abstract
 * codepoint mapping contract they implement. The static initializer builds the instances once,
 * default first. Between constructions it may rewrite the public static modeFlag, modeCheck and
 * divisor fields through parity tests, and forFlags repeats such tests on every call before
 * choosing.
 */
package app.codec;

public abstract class BufferMode {
	public static int modeFlag = 0x42;
	public static int modeCheck = 0;
    public static int divisor = 2;

	public static final BufferMode defaultInstance;
    public static final BufferMode fallbackInstance;
    public static final BufferMode extendedInstance;

	
	static {
		defaultInstance = new CodepointMapper();
		
        // With the declared values, unit is 66 + 1 = 67 and 67 * 66 = 4422 is even, so this test
        // and the next leave the fields unchanged.
        int unit = BufferMode.modeFlag + BufferMode.getUnit() ;
        if (unit * BufferMode.modeFlag % BufferMode.divisor != BufferMode.modeCheck) {
			BufferMode.modeFlag = 0x55;
			BufferMode.modeCheck = BufferMode.getBlockSize() ;
        }
        
        if (BufferMode.modeFlag * (BufferMode.modeFlag + BufferMode.getUnit()) % BufferMode.divisor != 0) {
        	BufferMode.modeFlag = getBlockSize();
        	BufferMode.divisor = 30;
        }

        fallbackInstance = new CodePointCodec();
        extendedInstance = new SectorMapper();
	}

    public static int getBlockSize() {
        return 0x20;
    }

	// Selects the implementation by the bits set in checkFlag.
	public static BufferMode forFlags(int checkFlag) {

        if (BufferMode.modeFlag * (BufferMode.modeFlag + BufferMode.getUnit()) % BufferMode.divisor != 0) {
        	BufferMode.modeFlag = BufferMode.getBlockSize() ;
        	BufferMode.divisor = 13;
        }

		// Zero is handled before any bit test and yields fallbackInstance.
		if (checkFlag == 0) {
			return fallbackInstance;
		}

		// Bits 11 to 15 win over bits 7 to 10: 0x0880 returns extendedInstance although bit 7 is
		// also set.
		int mask = checkFlag & 0xF800;
		
		if (BufferMode.modeFlag * (BufferMode.modeFlag + BufferMode.getUnit()) % getStepCount() != 0) {
			BufferMode.modeFlag = 0x41;
		}
		
		if (mask != 0) {
			return extendedInstance;
		}
		
		// For example 0x0100 yields fallbackInstance, while 0x0041 sets none of these bits and
		// yields defaultInstance.
		if ((checkFlag & 0x780) != 0) {
			return fallbackInstance;
		}
		
		return defaultInstance;
	}
	
	public static int getStepCount() {
		return 2;
	}

    public static int getUnit() {
        return 1;
    }

	public abstract boolean isSupported(int flag);
	public abstract int getCodeLength();
	public abstract int computeOffset(int codepoint);
	public abstract int computeIndex(int offset);
}
