package com.adyen.threeds2.internal.ui.listener;

/**
 * Receives the text that the user submits on a text challenge.
 */
public interface TextChallengeListener {
    /**
     * Receives the submitted text as a plain string.
     */
    void onTextSubmit(String text);
}
