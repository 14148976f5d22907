package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/** A connection to a secure element: an applet is selected on it, then APDUs are sent to that applet. */
public interface SecureElementConnection {
    enum UninstallResult {
        OK, ASYNCHRONOUS, FAILED
    }

    /**
     * This must come before send, which addresses the applet of the latest select.
     */
    void select(byte[] aid, boolean nativeOs) throws IOException;

    boolean isConnectionOpen();

    void close();

    ApduResult send(ApduCommand command) throws IOException;
}
