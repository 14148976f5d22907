/*
 * Returns a freshly loaded handle to the Android key store on each call. Any load failure becomes
 * an unchecked IllegalStateException, so callers need not handle checked exceptions.
 */
package app.codec;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/** Loads the device's key store. */
public final class KeyStoreHolder {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private KeyStoreHolder() {
    }

    public static KeyStore loadKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            return keyStore;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
