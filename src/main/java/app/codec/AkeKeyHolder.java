package app.codec;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

/** Holds the AKE key the app handed in for the setup's key exchange. */
public final class AkeKeyHolder {
    private static SetupAkeKey akeKey;

    private AkeKeyHolder() {
    }

    /**
     * Replaces any key set before; a null key is stored as given.
     */
    public static synchronized void setAkeKey(SetupAkeKey key) {
        akeKey = key;
    }
}
