/*
 * Carries one step of a network reader connection to listeners: an opening, an info notice or a
 * closing, with the reader id as the event source. The factory methods fix the event type and pair
 * it with a matching info type, so callers need not build that pairing by hand.
 */
package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

import java.util.EventObject;

/** An event on a connection with a network reader; its source is the reader's id. */
public class NetworkConnectionEvent extends EventObject {
    private final ReaderConnectionEventType eventType;
    private final ReaderConnectionInfoType infoType;

    public NetworkConnectionEvent(String readerId, ReaderConnectionEventType eventType, ReaderConnectionInfoType infoType) {
        // EventObject rejects a null source with IllegalArgumentException, so a reader id is
        // required.
        super(readerId);
        this.eventType = eventType;
        this.infoType = infoType;
    }

    /**
     * Opening and closing events have no info of their own, so they carry INFO_NO_INFO.
     */
    public static NetworkConnectionEvent connectionOpened(String readerId) {
        return new NetworkConnectionEvent(readerId, ReaderConnectionEventType.OPENED, ReaderConnectionInfoType.INFO_NO_INFO);
    }

    public static NetworkConnectionEvent connectionInfo(String readerId, ReaderConnectionInfoType infoType) {
        return new NetworkConnectionEvent(readerId, ReaderConnectionEventType.INFO, infoType);
    }

    public static NetworkConnectionEvent connectionClosed(String readerId) {
        return new NetworkConnectionEvent(readerId, ReaderConnectionEventType.CLOSED, ReaderConnectionInfoType.INFO_NO_INFO);
    }

    public ReaderConnectionEventType getEventType() {
        return eventType;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }
}
