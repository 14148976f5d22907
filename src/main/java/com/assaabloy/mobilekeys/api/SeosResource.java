package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/** A transport that carries a reader's commands to the key and its answers back. */
public interface SeosResource {
    /**
     * All four methods throw the unchecked SeosResourceException on transport failure.
     */
    void open() throws SeosResourceException;

    void close() throws SeosResourceException;

    ApduCommand read() throws SeosResourceException;

    void write(ApduResult result) throws SeosResourceException;
}
