package com.assaabloy.seos.access;

/** How a session with the key applet is opened: as its administrator or not. */
public class SessionParameters {
    private final boolean admin;

    /**
     * Fixed at construction; one parameters object describes one kind of session.
     */
    public SessionParameters(boolean admin) {
        this.admin = admin;
    }

    public boolean isAdmin() {
        return admin;
    }
}
