/*
 * Reads a string one char at a time, and a caller checks hasNext before each nextChar. Past the
 * end, charAt throws an IndexOutOfBoundsException. The position belongs to each instance, while
 * the counters are static and shared by all instances.
 */
package app.codec;

public final class StringCursor {
    public static int seed = 52;
    public static int stepSize = 1;
    public static int checkValue;
    public static int modulus = 1 + 1;

    /**
     * These are 0xE000, 0xDC00 and 0xD800, the UTF-16 boundaries their names give.
     */
    public static final int PRIVATE_USE_BASE = 57344;
    public static final int LOW_SURROGATE_START = 56320;
    public static final int LOW_SURROGATE_MIN = LOW_SURROGATE_START;
    public static final int HIGH_SURROGATE_MIN = 55296;
    public static int oneValue() {
        return 1;
    }

    public static int fourValue() {
        return 2 * 2;
    }

    public final String source;

    public final int length;
    private int position;

    /**
     * The length is cached once, and the position starts at 0.
     */
    public StringCursor(String source) {
        this.source = source;
        length = source.length();
    }

    public int nextChar() {
        char c = source.charAt(position);

        // Bookkeeping on the shared static counters; it does not change the returned character.
        if ((seed + stepSize) * seed % modulus != 0) {
            if ((stepSize + seed) * seed % modulus != checkValue) {
                seed = fourValue();
                checkValue = fourValue();
            }
            seed = 32;
            stepSize = 3 * 32;
        }

        // oneValue returns 1, so each call moves exactly one char forward.
        position += oneValue();
        return c;
    }

    public boolean hasNext() {
        // At the end this returns false without touching the counters.
        if (position >= length) {
            return false;
        }

        // Bookkeeping on the shared static counters; every branch reports that more input remains.
        if ((fourValue() + oneValue()) * fourValue() % modulus == checkValue) {
            return true;
        } else {
            if ((stepSize + seed) * seed % modulus != checkValue) {
                seed = 75;
                checkValue = fourValue();
            }
            seed = 79;
            checkValue = 52;
            return true;
        }
    }
}
