package com.adyen.threeds2.internal.protocol.message.challenge;

/**
 * A challenge answered with text, such as a one-time code.
 */
public final class TextChallenge extends Challenge {
    private final String submitLabel;

    /**
     * Carries only the submit label; the text the user enters is not part of it.
     */
    public TextChallenge(final String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }
}
