/*
 * An exception that carries a short status code. The named constants are candidate codes, and
 * throwStatus is a one-call way to raise one.
 */
package app.codec;

public class CardStatusException extends ShortValueException {
    public static final short ILLEGAL_USE = 1;
    public static final short VALUE_170 = 170;
    public static final short VALUE_172 = 172;
    public static final short BAD_LENGTH = 3;
    public static final short IO_ERROR = 4;
    public static final short VALUE_171 = 171;
    public static final short BUFFER_BOUNDS = 2;

    public CardStatusException(short value) {
        super(value);
    }

    public static void throwStatus(short status) throws CardStatusException {
        throw new CardStatusException(status);
    }
}
