/*
 * Checks that SharedPreferencesStore instances created with the same name read each other's
 * values, while a store with another name does not see them.
 */
package com.adyen.threeds2.internal.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesStoreTest {

    @Test
    public void storesStringsPerStoreName() {
        final Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesStore.create("challenge").putString(context, "sdkAppId", "42");

        assertEquals("42", SharedPreferencesStore.create("challenge").getString(context, "sdkAppId"));
        // A key absent from that store gives null.
        assertNull(SharedPreferencesStore.create("other").getString(context, "sdkAppId"));
    }
}
