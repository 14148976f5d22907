package com.assaabloy.mobilekeys.api.hce;

/** Settings of NFC (HCE) openings. */
public final class NfcParameters {
    private final long timeout;
    private final boolean attemptNfcWithScreenOff;

    /**
     * Screen-off attempts default to false.
     */
    public NfcParameters(long timeout) {
        this(timeout, false);
    }

    /**
     * @param timeout how long a reader session stays open, in milliseconds; 0 keeps it open until the reader leaves
     * @param attemptNfcWithScreenOff whether readers are answered even where the device reports no HCE support
     */
    public NfcParameters(long timeout, boolean attemptNfcWithScreenOff) {
        // Neither value is checked; a negative timeout is stored as given.
        this.timeout = timeout;
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
    }

    public long timeout() {
        return timeout;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }
}
