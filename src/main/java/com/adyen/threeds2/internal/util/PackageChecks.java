package com.adyen.threeds2.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Collection;

/**
 * Package manager look-ups for the device integrity checks.
 */
public final class PackageChecks {

    private PackageChecks() {
    }

    /**
     * @return the signing certificates of this app, or null when they cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static Signature[] getSignatures(final Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException exc) {
            return null;
        }
    }

    /**
     * Matches exact names only and stops at the first hit. An empty collection gives false.
     */
    public static boolean isAnyPackageInstalled(final Context context, final Collection<String> packageNames) {
        final PackageManager packageManager = context.getPackageManager();
        for (String packageName : packageNames) {
            try {
                // NameNotFoundException means not installed. On Android 11 and later, packages not
                // visible to this app also count as not installed.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * @return whether an installed package's name starts with one of the given names.
     */
    public static boolean isAnySuspiciousPackageInstalled(final Context context,
            final Collection<String> packageNames) {
        // Checks every visible installed app against every name, so cost grows with both counts.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            for (String packageName : packageNames) {
                // This is a prefix match, so "com.ex" also matches "com.example".
                if (app.packageName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
