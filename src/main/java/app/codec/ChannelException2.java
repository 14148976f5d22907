package app.codec;

/** A fault on the reader channel. */
public class ChannelException2 extends RuntimeException {
    public ChannelException2(String message, boolean fatal) {
        super(message);
    }
}
