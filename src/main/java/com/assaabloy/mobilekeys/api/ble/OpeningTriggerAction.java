/*
 * An immutable request to open a reader. The constructor is private, so instances come only from
 * openReader, and OPEN_READER is the only action.
 */
package com.assaabloy.mobilekeys.api.ble;

/** An opening that a trigger asks for: which reader, how. */
public final class OpeningTriggerAction {
    /** What the trigger asks for. */
    public enum Action {
        OPEN_READER
    }

    private final Action action;
    private final Reader reader;
    private final OpeningType openingType;

    private OpeningTriggerAction(Action action, Reader reader, OpeningType openingType) {
        this.action = action;
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType type) {
        return new OpeningTriggerAction(Action.OPEN_READER, reader, type);
    }

    public Action action() {
        return action;
    }

    public OpeningType openingType() {
        return openingType;
    }

    public Reader reader() {
        return reader;
    }

    public String getReaderAddress() {
        // An action with no reader gives a null address instead of throwing.
        return reader == null ? null : reader.address();
    }
}
