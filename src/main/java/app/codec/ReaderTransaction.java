package app.codec;

/** The key's side of one reader transaction: each reader command in, the answer out. */
public interface ReaderTransaction {
    /** Starts the transaction; returns the first message for the reader. */
    byte[] startRequest();

    boolean isPending();

    /** Processes one reader command and returns its answer. */
    byte[] wrap(byte[] command);

    /** Whether the transaction ended and the reader is to get the end-of-transaction status. */
    boolean needsResponse();

    int getStatusWord();

    void close();
}
