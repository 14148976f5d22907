package app.codec;

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey;

/** Holds the AKE key the app handed in for the setup's key exchange. */
public final class BlockDecoder {
    private static SetupAkeKey sharedState;

    private BlockDecoder() {
    }

    public static synchronized void setSharedState(SetupAkeKey key) {
        sharedState = key;
    }
}
