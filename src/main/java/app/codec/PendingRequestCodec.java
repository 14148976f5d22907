package app.codec;

/** Reads back the stored form of a {@link PendingRequest}'s parts. */
public final class PendingRequestCodec {
    private PendingRequestCodec() {
    }

    public static final class Parser {
        private Parser() {
        }

        public static HttpClient.Method parse(String method) {
            // Null stays null; any other name must match a Method constant exactly, or valueOf
            // throws IllegalArgumentException.
            return method == null ? null : HttpClient.Method.valueOf(method);
        }
    }
}
