package app.codec;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/** The secret that mutual authentication leaves both sides with; the session keys are derived from it. */
public class AuthenticationData {
    private final byte[] sharedSecret;

    public AuthenticationData(byte[] sharedSecret) {
        this.sharedSecret = ArrayUtils.copy(sharedSecret);
    }

    public byte[] getSharedSecret() {
        return ArrayUtils.copy(sharedSecret);
    }
}
