package app.codec;

/** Refuses to go on when the build runs in debug mode. */
public final class DebugProbe {
    private DebugProbe() {
    }

    public static void runDebugCheck() {
        if (DebugUtils.isDebugMode()) {
            // An unchecked exception, so callers need not declare it and it ends the calling path.
            throw new SecurityException("debug mode");
        }
    }
}
