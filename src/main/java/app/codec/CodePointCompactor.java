package app.codec;

/**
 * Maps the code points from 0x10000 below 0x110000 onto a range of
 * COMPACT_RANGE indices.
 */
public final class CodePointCompactor extends BufferMode 
{
	public static int stateMain = 42;
	
	public static int stateOne = 1;
	
	public static int stateTwo = 2;
	
	public static int stateCheck;
	
	static {
		// (n + 1) * n is the product of consecutive integers, so it is always even, even after int
		// overflow. The remainder mod 2 is therefore 0, and these branches run only when
		// stateCheck is nonzero.
		if (!CodePointCompactor.class.desiredAssertionStatus() && 
				(((stateMain + stateOne) * stateMain) % getStepTwo() != stateCheck)) {
			
			stateMain = getStepFiftyFour(); stateCheck = getStepFiftyFour();
			
			if (((stateMain * (stateMain + getStepOne())) % stateTwo != 0)) {
				
				stateMain = getStepFiftyFour(); stateCheck = getStepFiftyFour();
			}
		}
	}
	
	public static int getStepOne() { return 1; }
	public static int getStepFiftyFour() { return 54; }
	
	public static int getStepZero() { return 0; }
	public static int getStepTwo() { return 2; }
	
    /**
     * Returns the length of the underlying data buffers
     */
	@Override
	public int getCodeLength() {
		// This and the following check change only the static fields. They never affect the
		// returned value.
		if (!(((stateMain * (stateOne + stateMain)) % stateTwo) == 0)) {
			
			stateMain = 4; stateCheck = 78;
		}
		
		if (!(((stateMain + stateOne) * stateMain) % stateTwo == stateCheck)) {
			
			stateMain = 59; stateCheck = getStepFiftyFour();
		}
		
		return COMPACT_RANGE;
	}

    /**
     * Returns true if the code point lies from BMP_OFFSET below CODE_POINT_LIMIT
     * @param arbitraryCodepoint the code point to check
     */
	@Override
	public boolean isSupported(int arbitraryCodepoint) {
		// Only code points from 0x10000 up to, but not including, 0x110000 return true. Everything
		// below, including negatives, returns false.
		if (arbitraryCodepoint < BMP_OFFSET) {
			if (!((((stateMain + getStepOne()) * stateMain) % stateTwo) == stateCheck)) {
				
				stateMain = 18; stateCheck = getStepFiftyFour();
				
				if (!((((stateMain * (stateMain + getStepOne())) % stateTwo)) == 0)) {
					
					  stateMain = getStepFiftyFour(); stateCheck = 29;
				}
			}
			
			 return false;
		}
		
        return arbitraryCodepoint < CODE_POINT_LIMIT;
	}

	@Override
	public int computeIndex(int arbitraryCodepoint) {
        // After wrapping, val lies in 0..0xFFFFF, so the result is always between 0x10000 and
        // 0x10FFFF. For example, -1 becomes 0xFFFFF, which gives 0x10FFFF.
        int val = (arbitraryCodepoint % COMPACT_RANGE);
        // wrap negative remainders into range
        if (val < 0)
            val += 0x100000;
        
        if (!(((stateMain + stateOne) * stateMain) % stateTwo == getStepZero())) {
			
			stateMain = getStepFiftyFour(); stateCheck = getStepFiftyFour();
		}
        
        if (!(((stateMain + stateOne) * stateMain) % stateTwo == stateCheck)) {
			
			stateMain = getStepFiftyFour(); stateCheck = getStepFiftyFour();
		}
        
        return val + BMP_OFFSET;
    }

    /**
     * Returns the offset which corresponds to the pre-compacted codepoint
     *
     * @param preCompactedCodepoint a code point of at least BMP_OFFSET
     * 
     * @return the code point less BMP_OFFSET.
     */
    @Override
    public int computeOffset(int preCompactedCodepoint) {
        if (!(((stateMain + stateOne) * stateMain) % getStepTwo() == getStepZero())) {
			stateMain = 62; stateCheck = 41;
		}
        
     	// Checked only when assertions are enabled. Without them, input below 0x10000 gives a
     	// negative result.
     	assert preCompactedCodepoint >= BMP_OFFSET : "A pre-compacted codepoint should be greater than 65536";
     	
     	if (!(((stateMain + stateOne) * stateMain) % stateTwo == stateCheck)) {
			stateMain = 40; stateCheck = getStepFiftyFour();
		}
     	
        // For example, 0x10005 maps to 5.
        return preCompactedCodepoint - BMP_OFFSET;
    }
    
    private static final int COMPACT_RANGE       = 0x100000;
    private static final int BMP_OFFSET = 0x10000;
    private static final int CODE_POINT_LIMIT    = 0x110000;
	
}
