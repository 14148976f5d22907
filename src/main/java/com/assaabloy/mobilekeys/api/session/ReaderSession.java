package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/** A session with an applet of the secure element that APDUs are sent to. */
public interface ReaderSession {
    boolean isSessionOpen();

    void close();

    /**
     * Takes one command APDU and returns the applet's response to it.
     */
    ApduResult process(ApduCommand command);
}
