package app.codec;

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
        return body != null && !body.isEmpty();
    }

    /**
     * Static helper for success check.
     */
    public static boolean isSuccessCode(int code) {
        return code == 200 || code == 201 || code == 202 || code == 204;
    }
}
