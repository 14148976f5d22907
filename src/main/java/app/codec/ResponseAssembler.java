package app.codec;

import java.io.ByteArrayOutputStream;

/** Joins received fragments into one message. */
public class ResponseAssembler {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean complete;

    public void add(ApduFragment fragment) {
        byte[] payload = fragment.getPayload();
        buffer.write(payload, 0, payload.length);
        // Each fragment overwrites the flag, so only the latest fragment decides whether the
        // message is complete.
        complete = !fragment.hasMore();
    }

    public boolean isComplete() {
        return complete;
    }

    /** Returns the joined message and starts a new one. */
    public byte[] build() {
        byte[] message = buffer.toByteArray();
        // Clearing here means the next add starts a new message rather than appending to the one
        // returned.
        clear();
        return message;
    }

    public void clear() {
        buffer.reset();
        complete = false;
    }
}
