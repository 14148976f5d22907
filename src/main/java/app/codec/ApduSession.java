package app.codec;

/**
 * A reader transaction over a command processor: pending from its start until the key answers with a
 * status word other than 9000 (the transaction ends) or it is closed.
 */
public class ApduSession implements ReaderTransaction {
    /** Answers one command APDU with data and status word. */
    public interface Processor {
        byte[] process(byte[] command);
    }

    private static final int SW_OK = 0x9000;
    private final Processor processor;
    private boolean pending;
    private int statusWord = SW_OK;

    public ApduSession(Processor processor) {
        this.processor = processor;
    }

    @Override
    public byte[] startRequest() {
        pending = true;
        // Reset so that a status word from an earlier transaction does not end this one.
        statusWord = SW_OK;
        return new byte[0];
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public byte[] wrap(byte[] command) {
        byte[] answer = processor.process(command);
        int length = answer.length;
        // The status word is the last two bytes, e.g. an answer ending 90 00 gives 0x9000; an
        // answer under two bytes counts as 0x6F00.
        statusWord = length < 2 ? 0x6F00 : ((answer[length - 2] & 0xff) << 8) | (answer[length - 1] & 0xff);
        return answer;
    }

    @Override
    public boolean needsResponse() {
        return statusWord != SW_OK;
    }

    @Override
    public int getStatusWord() {
        return statusWord;
    }

    @Override
    public void close() {
        pending = false;
    }
}
