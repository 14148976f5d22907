package com.adyen.threeds2.internal.protocol.message.challenge;

/**
 * A challenge that the issuer shows as its own HTML page; the refresh HTML replaces it later.
 */
public final class HtmlChallenge extends Challenge {
    private final String html;
    private final String refreshHtml;

    /**
     * Neither string is checked, so either may be null. refreshHtml is only held here.
     */
    public HtmlChallenge(final String html, final String refreshHtml) {
        this.html = html;
        this.refreshHtml = refreshHtml;
    }

    public String getHtml() {
        return html;
    }

    public String getRefreshHtml() {
        return refreshHtml;
    }
}
