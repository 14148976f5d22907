package app.codec;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;

import java.util.Arrays;

/** Keeps the card's keys in memory only, for a connection whose storage lasts as long as the process. */
public class SessionStore implements AppletKeyStore {
    private byte[][] keys;

    @Override
    public boolean setKeys(byte[][] keys) {
        // Equal keys, null on both sides included, return false and leave the store unchanged.
        if (Arrays.deepEquals(this.keys, keys)) {
            return false;
        }
        this.keys = ArrayUtils.copy(keys);
        return true;
    }

    @Override
    public SessionRequest getKeys() {
        // Before setKeys or after clear, the request carries null keys.
        return new SessionRequest(keys, null);
    }

    @Override
    public void clear() {
        keys = null;
    }
}
