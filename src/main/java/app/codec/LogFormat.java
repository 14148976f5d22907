package app.codec;

/** Formats values for log lines. */
public final class LogFormat {
    private LogFormat() {
    }

    public static String formatHash(int hash) {
        // Unsigned hex without padding: 255 gives ff, -1 gives ffffffff.
        return Integer.toHexString(hash);
    }
}
