/*
 * Answers device-integrity questions: whether the device looks like an emulator, is debuggable,
 * shows root traces, has a matching app signature, has certain packages installed, or runs at
 * least a given API level. Each public check reads Build constants, the Context or the
 * PackageManager, and joins its sub-checks with a short-circuit ||, so the first true term ends
 * the evaluation. Path, algorithm and pattern entries go through decode before use. The class
 * holds no mutable state, so its checks may be called in any order.
 */
package com.adyen.threeds2.internal.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import com.adyen.threeds2.internal.util.PackageChecks;
import com.adyen.threeds2.internal.util.StringCipher;

import protection.strings.table.StringTable;

public final class DeviceIntegrityChecker implements IntegrityChecker {
    private static final String TAG = StringTable.get(851);

    private static final String NOTE = StringTable.get(852);

    @Override
    public boolean isEmulator() {
        // Any single match is enough, but brand and device must both match their prefixes for that
        // term to count. PRODUCT is compared by calling equals on the table entry, so a null
        // Build.PRODUCT gives false instead of throwing.
        return (
                Build.FINGERPRINT.startsWith(StringTable.get(826)) ||
                        Build.FINGERPRINT.startsWith(StringTable.get(827)) ||
                        Build.MODEL.contains(StringTable.get(828)) ||
                        Build.MODEL.contains(StringTable.get(829)) ||
                        Build.MODEL.contains(StringTable.get(830)) ||
                        Build.MANUFACTURER.contains(StringTable.get(831)) ||
                        (Build.BRAND.startsWith(StringTable.get(832)) && Build.DEVICE.startsWith(StringTable.get(833))) ||
                        StringTable.get(834).equals(Build.PRODUCT)
        );
    }

    @Override
    public boolean isDebugging(final Context context) {
        // The last term masks one bit: flags 0x3 & FLAG_DEBUGGABLE (0x2) gives 2, which is
        // non-zero, so the app counts as debuggable.
        return (
                isHooked() ||
                        Debug.isDebuggerConnected() ||
                        (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
        );
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isRooted(final Context context) {
        // hasRootManagementApp lists every installed application, so it runs only if the stack,
        // build-tag and file checks all return false.
        return (
                isHooked() ||
                        hasSuspiciousBuildTags() ||
                        hasSuspiciousFile() ||
                        hasRootManagementApp(context)
        );
    }

    @Override
    public boolean hasSignature(final Context context, final String referenceHash) {
        // A null reference or a null signature array reports no match instead of throwing; with
        // several signatures, one match is enough.
        if (referenceHash == null) { return false; }
        final Signature[] signatures = PackageChecks.getSignatures(context);
        if (signatures == null) { return false; }
        return matchesAnySignature(signatures, referenceHash);
    }

    @Override
    public boolean isAnyAppInstalled(final Context context, final Collection<String> packageNames) {
        // Copying into a new HashSet leaves the caller's collection unchanged and collapses
        // duplicates; null becomes an empty set, and the extra names are added to it.
        final Collection<String> allPackageNames = (packageNames != null)
                ? new HashSet<>(packageNames)
                : new HashSet<String>();
        allPackageNames.addAll(ExtraPackageNames.getExtraPackageNames());
        return PackageChecks.isAnyPackageInstalled(context, allPackageNames);
    }

    @Override
    public boolean isAnySuspiciousAppInstalled(final Context context, final Collection<String> packageNames) {
        final Collection<String> allPackageNames = (packageNames != null)
                ? new HashSet<>(packageNames)
                : new HashSet<String>();
        allPackageNames.addAll(HookFrameworkClassNames.getHookClassNames());
        return PackageChecks.isAnySuspiciousPackageInstalled(context, allPackageNames);
    }


    @Override
    public boolean isSdkAtLeast(final int apiLevel) {
        // The comparison is inclusive: with SDK_INT 16, isSdkAtLeast(16) is true and
        // isSdkAtLeast(17) is false.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    // Inspects the current call stack for classes of known hook frameworks.
    private boolean isHooked() {
        try {
            // Throwing and catching a local exception captures the current call stack without
            // printing it.
            throw new Exception(StringTable.get(835));
        } catch(Exception e) {
            final StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement each : elements) {
                for (String hookClass : HookFrameworkClassNames.getHookClassNames()) {
                    // The first frame whose class name starts with any listed prefix returns true.
                    if (each.getClassName().startsWith(hookClass)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private boolean hasSuspiciousBuildTags() {
        final String tags = Build.TAGS;
        // Null TAGS counts as not suspicious.
        return ((tags != null) && tags.contains(StringTable.get(836)));
    }

    private boolean hasSuspiciousFile() {
        for (final File file : getSuspiciousFiles()) {
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRootManagementApp(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final List<ApplicationInfo> applications =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // A null list is treated as no root app found; package names must match exactly.
        if (applications != null) {
            final List<String> rootAppNames = RootAppPackageNames.getRootAppPackageNames();
            for (final ApplicationInfo app : applications) {
                if (rootAppNames.contains(app.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<File> getSuspiciousFiles() {
        // A new list of ten File objects is built on each call; no file is touched until
        // hasSuspiciousFile calls exists.
        return Arrays.asList(
                new File(decode(StringTable.get(837))),
                new File(decode(StringTable.get(838))),
                new File(decode(StringTable.get(839))),
                new File(decode(StringTable.get(840))),
                new File(decode(StringTable.get(841))),
                new File(decode(StringTable.get(842))),
                new File(decode(StringTable.get(843))),
                new File(decode(StringTable.get(844))),
                new File(decode(StringTable.get(845))),
                new File(decode(StringTable.get(846)))
        );
    }

    private boolean matchesAnySignature(final Signature[] signatures,
                                        final String referenceHash) {
        for (Signature signature : signatures) {
            if (matchesSignature(signature, referenceHash)) { return true; }
        }
        return false;
    }

    private boolean matchesSignature(final Signature signature,
                                     final String referenceHash) {
        // The reference is normalized again for each signature it is compared with.
        final String normalizedReference = normalize(referenceHash);
        final MessageDigest hash;
        try {
            // The algorithm name is decoded and looked up on each call. The digest goes through
            // toHex so that it can be compared as text with the normalized reference.
            hash = MessageDigest.getInstance(decode(StringTable.get(847)));
            hash.update(signature.toByteArray());
            final String deviceHash = toHex(hash.digest());
            return deviceHash.equals(normalizedReference);
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            // Hashing algorithm not supported: Handle as a failed signature check below
        }
        return false;
    }

    private String normalize(String hash) {
        // Every match of the decoded pattern is replaced, then the text is lowercased with
        // Locale.US so that the default locale cannot change letters such as I.
        return hash.replaceAll(decode(StringTable.get(848)), StringTable.get(849)).toLowerCase(Locale.US);
    }

    private String toHex(final byte[] data) {
        final StringBuilder hex = new StringBuilder();
        for (byte each : data) {
            // Each byte is formatted with the same table pattern and appended in order, so a
            // 32-byte digest yields 32 pieces.
            hex.append(String.format(StringTable.get(850), each));
        }
        return hex.toString();
    }

    private String decode(final String cipherString) {
        return StringCipher.decrypt(cipherString);
    }
}
