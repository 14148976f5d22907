package com.adyen.threeds2.internal.detection;

import android.content.Context;

import java.util.Collection;

/**
 * The checks that tell whether the device and this app can be trusted.
 */
public interface IntegrityChecker {
    boolean isEmulator();

    boolean isDebugging(Context context);

    boolean isRooted(Context context);

    boolean hasSignature(Context context, String referenceHash);

    /**
     * Both checks take lists of package names. Whether a name must match exactly or as a prefix is
     * up to the implementation.
     */
    boolean isAnyAppInstalled(Context context, Collection<String> packageNames);

    boolean isAnySuspiciousAppInstalled(Context context, Collection<String> packageNames);

    boolean isSdkAtLeast(int apiLevel);
}
