/*
 * Checks the device warnings against one DeviceIntegrityChecker on the Robolectric application
 * context. Each test sets the platform's build data (SDK level, fingerprint, model, manufacturer)
 * and then asks a warning whether it is triggered, or expects the check to throw before it can
 * answer.
 */
package com.adyen.threeds2.internal.warnings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.adyen.threeds2.Warning;
import com.adyen.threeds2.internal.detection.DeviceIntegrityChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared by every warning in a test; JUnit builds a fresh test instance, and so a fresh
     * checker, for each test method.
     */
    private final DeviceIntegrityChecker checker = new DeviceIntegrityChecker();

    @Test
    public void oldAndroidVersionIsRaisedBelowApi16() {
        final OldAndroidVersionWarning warning = new OldAndroidVersionWarning(checker);
        assertEquals(Warning.Severity.HIGH, warning.getSeverity());
        // Under Robolectric's own SDK level the device is new enough, so the warning stays off.
        assertFalse(warning.isTriggered(context));

        // SDK_INT is a static field seen by every later test in the same JVM, so the real value is
        // kept for the finally block.
        final int sdk = Build.VERSION.SDK_INT;
        // ReflectionHelpers writes the final static field; 15 is one level below API 16 from the
        // test name.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            assertTrue(warning.isTriggered(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void emulatorIsRaisedOnEveryDeviceWhileTheMarkersAreHidden() {
        // These values describe an ordinary release build, so the true result below cannot come
        // from them.
        ShadowBuild.setFingerprint("vendor/phone/device:15/AP3A/1:user/release-keys");
        ShadowBuild.setModel("Phone 9");
        ShadowBuild.setManufacturer("Vendor");
        // StringTable 826 is empty, and every fingerprint starts with "".
        assertTrue(new EmulatorWarning(checker).isTriggered(context));
    }

    @Test
    public void checksOnHiddenNameListsStopInTheirDecoding() {
        // The hook class names (808-810) are empty, and StringCipher.decrypt finds no separator
        // in "": every check that looks for hooks, extra or suspicious apps stops there.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new RootedDeviceWarning(checker).isTriggered(context));
        // Expected to fail in the same decoding step as the rooted-device check.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new DebuggableAppWarning(checker).isTriggered(context));
        // Only the second argument, the set of extra app packages, is filled in; the nulls leave
        // the other inputs out.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SuspiciousAppsWarning(
                null, Collections.singleton("com.bank.app"), null, checker).isTriggered(context));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> checker.isAnyAppInstalled(context, Collections.singleton("com.bank.app")));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> checker.isAnySuspiciousAppInstalled(context, null));
        // With a null argument the signature check returns false without reaching the name-list
        // decoding that throws above.
        assertFalse(checker.hasSignature(context, null));
        // MEDIUM, while the old-Android warning above is HIGH.
        assertEquals(Warning.Severity.MEDIUM, new DebuggableAppWarning(checker).getSeverity());
    }
}
