package com.adyen.threeds2.internal.ui.listener;

/**
 * Receives the query of the form that an HTML challenge page submits.
 */
public interface HtmlChallengeListener {
    /**
     * The whole form query arrives as one string, without being parsed.
     */
    void onHtmlSubmit(String query);
}
