/*
 * Wraps the Base64url protected header string, which encode returns unchanged. It is parsed into
 * JSON only when toJson is called.
 */
package com.adyen.threeds2.internal.crypto.jwe;

import android.util.Base64;

import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;
import com.adyen.threeds2.internal.crypto.encryption.ContentEncryptionParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The protected header of a JWE: Base64url encoded JSON, and the content encryption parameters.
 */
public final class JweHeader {
    private final String encoded;
    private final EncryptionParams encryptionParams;

    public JweHeader(final String encoded) {
        this.encoded = encoded;
        // The parameters are always a fresh ContentEncryptionParams, whatever the header names.
        this.encryptionParams = new ContentEncryptionParams();
    }

    public String encode() {
        return encoded;
    }

    public EncryptionParams getEncryptionParams() {
        return encryptionParams;
    }

    public JSONObject toJson() throws JSONException {
        // Decodes with the URL-safe alphabet and reads the result as UTF-8. Bad Base64 makes
        // decode throw IllegalArgumentException, and bad JSON throws JSONException.
        return new JSONObject(new String(Base64.decode(encoded, Base64.URL_SAFE), Charset.forName("UTF-8")));
    }
}
