package com.assaabloy.mobilekeys.api.secureelement;

/** Outcomes of removing the key applet's contents from the secure element. */
public interface SecureElementConnection {
    enum UninstallResult {
        OK, ASYNCHRONOUS, FAILED
    }
}
