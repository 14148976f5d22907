package com.adyen.threeds2.internal;

import java.nio.charset.Charset;

/**
 * Values shared by the challenge screens.
 */
public final class ChallengeConstants {
    /**
     * Every Java platform must support UTF-8, so forName does not throw here.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private ChallengeConstants() {
    }
}
