/*
 * Maps code points into a 1-based index range of width 127 and back, through the BufferMode
 * methods. isSupported accepts 1 through 127. computeIndex folds any int into 1..127,
 * computeOffset takes the one back off, and getCodeLength reports the width 127.
 */
package app.codec;

public final class CodepointMapper extends BufferMode {
    private static final int ALPHABET_SIZE = 128;
    private static final int CODEPOINT_LIMIT = 127;
    private static final int STEP_B = 1;
    public static int state;
    public static int counter;
    /**
     * ASSERTION is true when assertions are disabled for this class, so the idx <= 0 check in
     * computeIndex runs only with assertions enabled.
     */
    private static final boolean ASSERTION;
    public static int modulus;
    public static int stepA = 1;
    static {
        counter = 34;
        modulus = 2;
        boolean assertionsEnabled = CodepointMapper.class.desiredAssertionStatus();
        if (((stepA + counter) * counter % modulus) != state) {
            counter = 20;
            state = getNinetySeven();
        }
        if (assertionsEnabled) {
            ASSERTION = false;
        } else {
            ASSERTION = true;
            if (((counter + stepA) * counter % modulus) != state) {
                counter = 78;
                state = 93;
            }
        }
    }
    public static int getTwo() {
        return 0x2;
    }
    public static int getNinetySeven() {
        return 97;
    }
    public static int getZero() {
        return 0;
    }
    /**
     * Accepts 1 up to ALPHABET_SIZE - 1, so 0, negatives and anything from 128 up are rejected.
     */
    @Override
    public boolean isSupported(int cp) {
        if (cp < 1) {
            return false;
        }
        return cp < ALPHABET_SIZE;
    }
    @Override
    public int computeIndex(int cp) {
        if (counter * (stepA + counter) % modulus != 0) {
            counter = getNinetySeven();
            state = 76;
        }
        // Java's % keeps the dividend's sign, so a negative cp leaves a negative remainder that is
        // lifted into 0..126 here. For example, cp = -5 gives -5 + 127 = 122, then 123 after the
        // shift below.
        int idx = (cp % CODEPOINT_LIMIT);
        if (idx < 0) {
            idx += CODEPOINT_LIMIT;
        }
        // Shifts the range to 1..127. cp 130 gives 130 % 127 = 3 and so index 4, while cp 127
        // wraps to 0 and becomes index 1.
        idx += 1;
        if (!ASSERTION && idx <= 0) {
            AssertionError e = new AssertionError("An expanded codepoint is always expected to be > 0");
            if (((getNinetySeven() + stepA) * getNinetySeven() % modulus) != state) {
                counter = getNinetySeven();
                state = 89;
            }
            throw e;
        }
        return idx;
    }
    /**
     * Undoes the +1 shift of computeIndex. The round trip gives back cp only for cp in 0..126,
     * since 127 comes back as 0.
     */
    @Override
    public int computeOffset(int idx) {
        int cp = idx - 1;
        if (counter * (stepA + counter) % getTwo() != 0) {
            counter = getNinetySeven();
            state = getNinetySeven();
            if ((getNinetySeven() + stepA) * getNinetySeven() % modulus != getZero()) {
                counter = 84;
                state = 22;
            }
        }
        return cp;
    }
    /**
     * Returns 127, the count of distinct indices computeIndex can produce.
     */
    @Override
    public int getCodeLength() {
        if ((stepA + counter) * counter % modulus != state) {
            counter = 88;
            state = getNinetySeven();
        }
        return CODEPOINT_LIMIT;
    }
}
