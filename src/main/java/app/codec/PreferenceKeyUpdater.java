package app.codec;

import android.content.SharedPreferences;

import decoding.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stores a versioned key in the shared preferences and reports whether it changed.
 */
public class PreferenceKeyUpdater {
    /** Decoded prefix. */
    private static String sharedPrefix = "";

    static {
        String prefix = sharedPrefix;

        prefix = StringDecoder.decodeAndIntern(prefix, (char) 8, (char) 116, (char) 2);

        sharedPrefix = prefix;
    }


    /** Application specific part of key. */
    private final String keyBase;

    /** Shared preferences. */
    private final SharedPreferences preferences;

    /**
     * Constructor.
     *
     * @param keyBase     Application specific part of key for preferences
     * @param preferences Shared preferences.
     */
    public PreferenceKeyUpdater(final String keyBase, final SharedPreferences preferences) {
        this.keyBase = keyBase;
        this.preferences = preferences;
    }

    /**
     * Builds a new key.
     *
     * @param minorVersion Minor version of key
     * @return A full key
     */
    private String buildKey(final int minorVersion) {
        return keyBase + "" + minorVersion;
    }

    /**
     * Compares the stored key with the key for the given version and stores the new key if they differ.
     *
     * @param minorVersion mobilekeys minor version.
     * @return {@code true} if the key was updated, otherwise {@code false} if there was no
     * change to the key.
     */
    public boolean updateStoredKey(final int minorVersion) throws IllegalAccessException, NoSuchMethodException {
        try {
            final String keyName = StringDecoder.decodeAndIntern("", (char) 33, (char) 173, (char) 2);

            // Preferences methods looked up by their encoded names
            final Method readMethod = SharedPreferences.class
                    .getMethod(MethodNameDecoder.decodeMember("", (char) 234, (char) 4), String.class, String.class);
            final String storedKey;
            try {
                storedKey = (String) readMethod.invoke(preferences, keyName, "");
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            final String newKey = buildKey(minorVersion);

            if (!storedKey.equals(newKey)) {
                final Method editMethod = SharedPreferences.class
                        .getMethod(MethodNameDecoder.decodeMember("", (char) 160, (char) 1));
                final SharedPreferences.Editor editor;
                try {
                    editor = (SharedPreferences.Editor) editMethod.invoke(preferences);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                editor.putString(StringDecoder.decodeWithGuard("", (char) 168, (char) 0), newKey).commit();
                return true;
            }

            return false;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
