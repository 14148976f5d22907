package com.adyen.threeds2.internal.crypto.util;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The security provider that pinned algorithms are taken from.
 */
public final class SecurityProviders {
    /**
     * Bouncy Castle's provider name, for getInstance calls that name a provider.
     */
    public static final String PROVIDER_NAME = BouncyCastleProvider.PROVIDER_NAME;

    private SecurityProviders() {
    }
}
