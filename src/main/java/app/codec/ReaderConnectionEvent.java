/*
 * An immutable event that carries a kind, a reader, an opening type, a result and a status. It is
 * built only through three factories, each of which fills the fields its kind uses and leaves the
 * rest null.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

/** Posted on the event bus when an opening starts, finishes with a result, or fails. */
public final class ReaderConnectionEvent {
    /** Which of the three it is. */
    public enum Kind {
        OPENED, CLOSED, FAILED
    }

    private final Kind kind;
    private final Reader reader;
    private final OpeningType openingType;
    private final OpeningResult result;
    private final OpeningStatus status;

    private ReaderConnectionEvent(Kind kind, Reader reader, OpeningType openingType, OpeningResult result, OpeningStatus status) {
        this.kind = kind;
        this.reader = reader;
        this.openingType = openingType;
        this.result = result;
        this.status = status;
    }

    /**
     * An opened event has neither a result nor a status.
     */
    public static ReaderConnectionEvent opened(Reader reader, OpeningType type) {
        return new ReaderConnectionEvent(Kind.OPENED, reader, type, null, null);
    }

    public static ReaderConnectionEvent closed(Reader reader, OpeningResult result) {
        // The opening type and status are copied from the result, so the result must not be null.
        return new ReaderConnectionEvent(Kind.CLOSED, reader, result.getOpeningType(), result, result.getStatus());
    }

    /**
     * A failed event has a status but no result; the reader may be null, as it is for peripheral
     * timeouts.
     */
    public static ReaderConnectionEvent failed(Reader reader, OpeningType type, OpeningStatus status) {
        return new ReaderConnectionEvent(Kind.FAILED, reader, type, null, status);
    }

    public Kind getKind() {
        return kind;
    }

    public Reader getReader() {
        return reader;
    }

    /**
     * Null for every kind except CLOSED.
     */
    public OpeningResult getResult() {
        return result;
    }

    public OpeningStatus getStatus() {
        return status;
    }
}
