package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/** A key's session with one reader: each command in, one answer out. */
public interface ReaderSession {
    boolean isSessionOpen();

    void close();

    ApduResult process(ApduCommand command);
}
