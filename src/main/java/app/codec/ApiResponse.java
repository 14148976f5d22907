/*
 * Holds an HTTP status code and body text, and classifies the status as success through a shared
 * static check.
 */
package app.codec;

import java.net.HttpURLConnection;

/**
 * Immutable DTO for HTTP response.
 */
public class ApiResponse {
    private final int statusCode;
    private final String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return isSuccessCode(statusCode);
    }

    public boolean hasBody() {
        // Both a null body and an empty string count as having no body.
        return body != null && !body.isEmpty();
    }

    /**
     * Static helper for success check.
     */
    public static boolean isSuccessCode(int code) {
        // Only 200, 201, 202 and 204 count as success; other 2xx codes such as 203 or 206 return
        // false.
        return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED
                || code == HttpURLConnection.HTTP_ACCEPTED || code == HttpURLConnection.HTTP_NO_CONTENT;
    }
}
