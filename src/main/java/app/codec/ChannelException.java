/*
 * Exception carrying a short reason code; the REASON_ constants give codes 1 to 6, and fail builds
 * and throws one in a single call.
 */
package app.codec;

public class ChannelException extends ShortValueException {

    public static final short REASON_5 = 5;
    public static final short REASON_1 = 1;
    public static final short REASON_3 = 3;
    public static final short REASON_4 = 4;
    public static final short REASON_2 = 2;
    public static final short REASON_6 = 6;

    public ChannelException(short reason) {
        super(reason);
    }

    public static void fail(short reason) throws ChannelException {
        throw new ChannelException(reason);
    }

}
