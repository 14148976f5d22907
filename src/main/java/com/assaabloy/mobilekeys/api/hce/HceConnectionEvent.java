/*
 * An immutable event that carries the kind of connection event, an integer reason and the info
 * type taken from the card's status word. Its source is whatever object raised it, as EventObject
 * requires.
 */
package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

import java.util.EventObject;

/** An event on a connection with an NFC reader over host card emulation. */
public class HceConnectionEvent extends EventObject {
    private final ReaderConnectionEventType eventType;
    private final int reason;
    private final ReaderConnectionInfoType infoType;

    public HceConnectionEvent(Object source, ReaderConnectionEventType eventType, int reason, ReaderConnectionInfoType infoType) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.eventType = eventType;
        this.reason = reason;
        this.infoType = infoType;
    }

    public ReaderConnectionEventType getEventType() {
        return eventType;
    }

    public int getReason() {
        return reason;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }
}
