package com.assaabloy.mobilekeys.api.ble;

/** Told when an opening starts, ends with a result, or fails. */
public interface ReaderConnectionListener {
    void onReaderConnectionOpened(Reader reader, OpeningType type);

    void onReaderConnectionClosed(Reader reader, OpeningResult result);

    /**
     * A failure reports the opening type and a status; only a close carries an OpeningResult.
     */
    void onReaderConnectionFailed(Reader reader, OpeningType type, OpeningStatus status);
}
