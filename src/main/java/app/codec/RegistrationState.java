package app.codec;

/** Whether this process has registered the device's support. */
public final class RegistrationState {
    /**
     * Public and writable; register only ever sets it to true.
     */
    public static boolean registered;

    private RegistrationState() {
    }

    public static void register() {
        registered = true;
    }
}
