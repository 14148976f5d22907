/*
 * Carries a short reason code; fail throws it so that a caller can abort in one statement.
 */
package app.codec;

/** Reason-code exception of MessageBuffer. */
public class BufferException extends ShortValueException {
    public BufferException(short reason) {
        super(reason);
    }

    public static void fail(short reason) throws BufferException {
        throw new BufferException(reason);
    }
}
