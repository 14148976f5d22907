package com.assaabloy.mobilekeys.api.secureelement;

/** Told when the contents of the secure element change. */
public interface SecureElementListener {
    /**
     * Carries no detail; a listener must read the secure element again.
     */
    void onSecureElementChange();
}
