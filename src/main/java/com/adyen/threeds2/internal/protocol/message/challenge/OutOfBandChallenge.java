/*
 * Carries the four strings of an out-of-band challenge, set once in the constructor and read
 * through getters. None of them is checked, so any may be null.
 */
package com.adyen.threeds2.internal.protocol.message.challenge;

/**
 * A challenge answered outside the screen, in another app; the user continues when done.
 */
public final class OutOfBandChallenge extends Challenge {
    private final String appUrl;
    private final String appLabel;
    private final String continueLabel;
    private final String infoText;

    /**
     * The order is appUrl, appLabel, continueLabel, infoText, and since all four are Strings, a
     * swap still compiles.
     */
    public OutOfBandChallenge(final String appUrl, final String appLabel, final String continueLabel,
            final String infoText) {
        this.appUrl = appUrl;
        this.appLabel = appLabel;
        this.continueLabel = continueLabel;
        this.infoText = infoText;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getContinueLabel() {
        return continueLabel;
    }

    public String getInfoText() {
        return infoText;
    }
}
