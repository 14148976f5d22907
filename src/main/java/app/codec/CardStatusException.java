package app.codec;

public class CardStatusException extends ShortValueException {
    public static final short VALUE_1 = 1;
    public static final short VALUE_170 = 170;
    public static final short VALUE_172 = 172;
    public static final short VALUE_3 = 3;
    public static final short VALUE_4 = 4;
    public static final short VALUE_171 = 171;
    public static final short VALUE_2 = 2;

    public CardStatusException(short value) {
        super(value);
    }

    public static void throwStatus(short status) throws CardStatusException {
        throw new CardStatusException(status);
    }
}
