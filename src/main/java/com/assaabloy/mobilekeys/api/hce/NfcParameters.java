package com.assaabloy.mobilekeys.api.hce;

/** Settings of NFC (HCE) openings. */
public final class NfcParameters {
    private final long timeout;

    public NfcParameters(long timeout) {
        this.timeout = timeout;
    }

    public long timeout() {
        return timeout;
    }
}
