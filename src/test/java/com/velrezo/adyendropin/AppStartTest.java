/*
 * Starts the application under Robolectric and prints what the key SDK singleton and the four
 * manifest services report, while asserting the application class, the SDK's uninitialised state,
 * its reader connection controller and the cause of the getMobileKeys failure.
 */
package com.velrezo.adyendropin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.hce.JustinHceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start in Robolectric: the app and the services its manifest declares, with what they report
 * (README: run this class alone to see it). The key SDK's start stops at DeviceSettings.java:113, where the legacy
 * preference migration looks up Context.getSharedPreferences by a hidden name: NoSuchMethodException.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndTheKeySdkStopsOnTheHiddenPreferencesMethodName() {
        // Robolectric builds this instance from the application class named in the manifest.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        assertSame(DropInApplication.class, app.getClass());

        MobileKeysApi sdk = MobileKeysApi.getInstance();
        System.out.println("mobile keys initialized: " + sdk.isInitialized());
        System.out.println("reader connection controller: " + sdk.getReaderConnectionController());
        // The SDK is not initialised, yet it still hands out a reader connection controller.
        assertFalse(sdk.isInitialized());
        assertNotNull(sdk.getReaderConnectionController());
        try {
            sdk.getMobileKeys();
            fail();
        } catch (IllegalStateException expected) {
            System.out.println("mobile keys: " + expected.getMessage() + ", stopped by " + expected.getCause());
            // The cause's text is used as the assertion message, so an unexpected cause shows up
            // in the report.
            assertTrue(String.valueOf(expected.getCause()), expected.getCause() instanceof NoSuchMethodException);
        }

        // setupService creates each service and runs onCreate; any exception there fails the test,
        // while the class names are only printed.
        System.out.println("service: " + Robolectric.setupService(HceService.class).getClass().getName());
        System.out.println("service: " + Robolectric.setupService(BleScanService.class).getClass().getName());
        System.out.println("service: " + Robolectric.setupService(JustinBleService.class).getClass().getName());
        System.out.println("service: " + Robolectric.setupService(JustinHceService.class).getClass().getName());
    }
}
