package com.assaabloy.mobilekeys.api.ble;

/** Posted on the event bus when a reader comes into range, is seen again, or is lost. */
public final class ReaderVisibilityEvent {
    /** What happened to the reader. */
    public enum Type {
        APPEARED, UPDATED, DISAPPEARED
    }

    private final Type type;
    /**
     * The reader reference is kept as given; a null reader is not refused.
     */
    private final Reader reader;

    /**
     * Private, so events come only from the three factories below, and each factory fixes its own
     * type.
     */
    private ReaderVisibilityEvent(Type type, Reader reader) {
        this.type = type;
        this.reader = reader;
    }

    public static ReaderVisibilityEvent readerAppeared(Reader reader) {
        return new ReaderVisibilityEvent(Type.APPEARED, reader);
    }

    public static ReaderVisibilityEvent readerUpdated(Reader reader) {
        return new ReaderVisibilityEvent(Type.UPDATED, reader);
    }

    public static ReaderVisibilityEvent readerDisappeared(Reader reader) {
        return new ReaderVisibilityEvent(Type.DISAPPEARED, reader);
    }

    public Type getType() {
        return type;
    }

    public Reader getReader() {
        return reader;
    }
}
