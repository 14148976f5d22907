package app.codec;

/** A request kept until the server has acknowledged it: its URL, body and method. */
public class PendingRequest {
    private final String url;
    private final String body;
    private final HttpClient.Method method;

    /**
     * Nothing is checked here, so any part may be null.
     */
    public PendingRequest(String url, String body, HttpClient.Method method) {
        this.url = url;
        this.body = body;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public HttpClient.Method getMethod() {
        return method;
    }
}
