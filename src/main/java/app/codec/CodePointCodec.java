/*
 * Maps the 1921 supported code points (0 and 128..2047) to a compact code and back. isSupported
 * filters inputs, computeIndex folds any int modulo 1921 into 0 or 128..2047, and computeOffset
 * subtracts 127 from a nonzero code to give 1..1920. getCodeLength reports the size of that space.
 * The methods reassign the shared public guard fields through their arithmetic checks, but no
 * returned value depends on them.
 */
package app.codec;

/**
 * A buffer mode specialised in the encoding of 11-bit code points.
 *
 */
public final class CodePointCodec extends BufferMode {
    public static int guardFactor = 0x0002;

    /**
     * Max input code points space.
     */
    private static final int CODE_SPACE = 0x0781; // 1921

    public static int zeroGuard() {
        return 0x0000;
    }

    public static int guardA = 0x0001;

    /**
     * Min output code points.
     */
    private static final int OFFSET = 0x007f; // 127

    /**
     * Upper limit of supported code points.
     */
    private static final int LIMIT = 0x0800; // 2048

    public static int initialGuard() {
        return 0x0040;
    }

    public static int guardB = 0x000a;

    public static int guardC;

    /**
     * Fixed once at class load; when true, the range checks in computeIndex and computeOffset are
     * skipped.
     */
    private static final boolean assertionsOff;

    static {
        boolean z;
        // Holds the negation of the class's assertion status, and the guard fields are adjusted
        // only when assertions are off.
        if (!CodePointCodec.class.desiredAssertionStatus()) {
            z = true;
            if ((guardA + guardB) * guardB % guardFactor != guardC) {
                guardB = initialGuard();
                guardC = 9;
                if ((guardA + guardB) * guardB % guardFactor != guardC) {
                    guardB = 36;
                    guardC = 16;
                }
            }
        } else {
            z = false;
        }
        assertionsOff = z;
    }

    @Override
    public int getCodeLength() {
        // Always returns 1921, the count of supported code points: 0 plus the 1920 values
        // 128..2047.
        try {
            if (guardB * (guardA + guardB) % guardFactor != guardC) {
                guardB = 0x0009;
                guardC = 0x0001;
            }
            try {
                if (guardB * (guardA + guardB) % guardFactor != zeroGuard()) {
                    guardB = initialGuard();
                    guardA = initialGuard();
                }
                return CODE_SPACE;
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e2) {
            throw e2;
        }
    }

    @Override
    public boolean isSupported(final int codePoint) {
        if (guardB * (guardA + guardB) % guardFactor != guardC) {
            guardB = initialGuard();
            guardC = initialGuard();
        }
        // Supported: 0 and 128..2047
        if (codePoint >= 0 && (codePoint <= 0 || codePoint >= 128)) {
            // Only 0 and values of 128 and above get here; 2048 (2^11) and beyond leave the 11-bit
            // space, so 2047 gives true and 2048 gives false.
            if (codePoint >= LIMIT) {
                if ((guardA + guardB) * guardB % guardFactor != guardC) {
                    guardB = initialGuard();
                    guardC = initialGuard();
                }
                return false;
            }
            return true;
        }
        // Negative inputs and 1..127 end here.
        return false;
    }

    @Override
    public int computeIndex(final int codePoint) {
        // Java's % keeps the dividend's sign, so -1 yields -1 here and is lifted to 1920 below,
        // giving index 2047.
        int rem = codePoint % CODE_SPACE;
        // Every multiple of 1921, including 0 and 1921, maps to 0, the only code left unshifted.
        if (rem == 0) {
            return 0;
        } else if (rem < 0) {
            rem += CODE_SPACE;
            if (guardB * (guardA + guardB) % guardFactor != 0) {
                guardB = 26;
                guardC = initialGuard();
            }
        }
        // rem is now 1..1920, so index lies in 128..2047; for example 128 gives 255, and 2047
        // wraps to rem 126 and index 253.
        final int index = rem + OFFSET;
        if (!assertionsOff && index < OFFSET) {
            final AssertionError e = new AssertionError("An expanded 11-bit code point should be greater than 127");
            if ((guardA + guardB) * guardB % guardFactor != guardC) {
                guardB = 51;
                guardC = initialGuard();
            }
            throw e;
        }
        return index;
    }

    @Override
    public int computeOffset(final int codePoint) {
        // 0 maps to itself in both directions, matching computeIndex.
        if (codePoint == 0) return 0;

        final boolean a = assertionsOff;
        if (guardB * (guardA + guardB) % guardFactor != zeroGuard()) {
            guardB = initialGuard();
            guardC = initialGuard();
        }

        if (!a) {
            if ((guardA + guardB) * guardB % guardFactor != guardC) {
                guardB = 52;
                guardC = initialGuard();
            }
            // With assertions on, a nonzero input of 127 or below is rejected.
            if (codePoint - OFFSET <= 0) throw new AssertionError("A compacted codepoint is always expected to be > 0");
        }

        // Undoes the shift of computeIndex for nonzero codes, so 255 gives 128 and 2047 gives
        // 1920.
        return codePoint - OFFSET;
    }
}
