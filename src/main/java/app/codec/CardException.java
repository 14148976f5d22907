package app.codec;

/** Unchecked card exception that carries a reason code. */
public class CardException extends ShortValueException {
    public CardException(short reason) {
        super(reason);
    }
}
