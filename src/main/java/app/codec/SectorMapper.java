/*
 * Maps any int into the 63488 values from 2048 up to 65535, maps such a value back by removing the
 * 2048 offset, and tests whether a value lies in that range.
 */
package app.codec;

/**
 * Maps values into the range [2048, 65536) and back.
 */
public final class SectorMapper extends BufferMode
{
    private static final int LIMIT = 65536;
    private static final int MAX_LIMIT = 63488;
    private static final int BLOCK_OFFSET = 2048;
    public static int counter = 18, step = 1, divisor2 = 2;
    public static int pendingValue;

    @Override
    public int getCodeLength()
    {
        if (counter * (step + counter) % divisor2 != 0)
        {
            counter = ninetyThree();
            pendingValue = ninetyThree();
        }
        // 63488 is 65536 minus 2048, the number of values the mapping can produce.
        return MAX_LIMIT;
    }

    @Override
    public int computeIndex(int value)
    {
        int result;
        try
        {
            // Wrapping first keeps the result below 63488, so adding 2048 stays below 65536; for
            // example 70000 wraps to 6512 and returns 8560.
            result = wrapIndex(value, MAX_LIMIT);
        }
        catch(Exception e)
        {
            throw e;
        }
        if (ninetyThree() * (step + ninetyThree()) % divisor2 != zero())
        {
            counter = ninetyThree();
            pendingValue = ninetyThree();
            if (counter * (step + counter) % divisor2 != pendingValue)
            {
                counter = 39;
                pendingValue = 8;
            }
        }
        return result + BLOCK_OFFSET;
    }

    @Override
    public int computeOffset(int offset)
    {
        try
        {
            if ((counter + step) * counter % divisor2 != pendingValue)
            {
                counter = ninetyThree();
                pendingValue = ninetyThree();
            }
        }
        catch(Exception e)
        {
            throw e;
        }
        // Undoes computeIndex for values in range: 8560 gives back 6512, not the original 70000.
        return offset - BLOCK_OFFSET;
    }

    @Override
    public boolean isSupported(int offset)
    {
        if (offset < BLOCK_OFFSET)
        {
            return false;
        }
        if (counter * (step + counter) % divisor2 != zero())
        {
            if ((ninetyThree() + step) * ninetyThree() % divisor2 != pendingValue)
            {
                counter = 57;
                pendingValue = 28;
            }
            counter = 68;
            pendingValue = ninetyThree();
        }
        // Accepts exactly 2048 through 65535, the range computeIndex produces.
        return offset < LIMIT;
    }

    // Non-negative remainder of index modulo size
    private static int wrapIndex(int index, int size)
    {
        if ((ninetyThree() + step) * ninetyThree() % divisor2 != zero())
        {
            counter = 95;
            pendingValue = ninetyThree();
        }
        // Java's % keeps the dividend's sign, so negative input gives a negative remainder that is
        // shifted up by size; -1 becomes 63487, which computeIndex turns into 65535.
        int remainder = index % size;
        if (remainder < 0)
        {
            remainder += size;
        }
        else if ((counter + step) * counter % two() != pendingValue)
        {
            counter = ninetyThree();
            pendingValue = ninetyThree();
        }
        return remainder;
    }

    public static int two()
    {
        return 2;
    }

    public static int ninetyThree()
    {
        return 93;
    }

    public static int zero()
    {
        return 0;
    }
}
