/*
 * Exception carrying a short reason, with four named kinds and a static helper that throws a new
 * instance.
 */
package app.codec;

public class ProtocolException extends ShortValueException
{
    public static final short KIND_ONE = 1;
    public static final short KIND_TWO = 2;
    public static final short KIND_THREE = 3;
    public static final short KIND_FOUR = 4;

    public ProtocolException(short s)
    {
        super(s);
    }

    public static void throwError(short s) throws ProtocolException
    {
        throw new ProtocolException(s);
    }
}
