package com.adyen.threeds2.internal.util;

import android.util.Base64;

import com.adyen.threeds2.internal.ChallengeConstants;

import java.nio.charset.Charset;

/**
 * Text encodings of the challenge: the issuer's HTML arrives Base64url encoded, and encoded
 * strings are Base64 text in the challenge charset.
 */
public final class HtmlFormatter {
    private static final HtmlFormatter INSTANCE = new HtmlFormatter();

    private HtmlFormatter() {
    }

    public static HtmlFormatter getInstance() {
        return INSTANCE;
    }

    public Charset getCharset() {
        return ChallengeConstants.CHARSET;
    }

    /**
     * @return the page text of Base64url encoded challenge HTML.
     */
    public String format(final String encodedHtml) {
        // Uses the URL-safe alphabet, unlike unescape. Malformed input makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(encodedHtml, Base64.URL_SAFE), getCharset());
    }

    public String toEncodedString(final byte[] data) {
        // NO_WRAP keeps the output on one line. For example, bytes 0x68 0x69 give "aGk=".
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String escape(final String text) {
        return toEncodedString(text.getBytes(getCharset()));
    }

    /**
     * Reverses escape: unescape(escape(s)) returns s for any string the charset can encode.
     */
    public String unescape(final String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), getCharset());
    }
}
