package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/** A command whose data is protected under the channel's key-encryption keys. */
public interface KekProtected {
    /**
     * Takes the KEK pair, not the session keys.
     */
    void protect(SymmetricKeyPair kekKeys);
}
