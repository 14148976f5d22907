package app.codec;

/**
 * The key store's guard, called reflectively before keys are read or written. Its method's name is a
 * hidden string (PreferenceKeyStore), so it is not written here.
 */
public final class KeyHelper {
    /**
     * Private: nothing creates instances; the guard is reached reflectively.
     */
    private KeyHelper() {
    }
}
