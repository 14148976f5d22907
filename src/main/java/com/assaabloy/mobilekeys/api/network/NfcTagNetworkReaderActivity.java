package com.assaabloy.mobilekeys.api.network;

/** Whether a network reader's NFC tag may start a network opening. */
public final class NfcTagNetworkReaderActivity {
    /**
     * Volatile, so a change made on one thread is seen by all; false until set.
     */
    private static volatile boolean enabled;

    private NfcTagNetworkReaderActivity() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
