package app.codec;

/** A fault on the reader channel. */
public class GattSessionException extends RuntimeException {
    /**
     * Unchecked, so it can leave GATT callbacks that declare no exceptions.
     */
    public GattSessionException(String message, boolean fatal) {
        super(message);
    }
}
