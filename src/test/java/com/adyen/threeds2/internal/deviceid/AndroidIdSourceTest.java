/*
 * Checks when AndroidIdSource refuses to read the Android ID under Robolectric. At the default SDK
 * level it throws DeviceIdException with the reason's name as the message. With SDK_INT forced to
 * API 23 it still throws, even though a value is stored.
 */
package com.adyen.threeds2.internal.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.device.identifier.DeviceIdException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidIdSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void androidIdIsRefusedAfterApi23() {
        final DeviceIdException exc = assertThrows(DeviceIdException.class,
                () -> new AndroidIdSource().readAndroidId(context));
        // The message is the Reason enum constant's name, not prose text.
        assertEquals(DeviceIdException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED.name(), exc.getMessage());
    }

    @Test
    public void androidIdUpToApi23StopsOnTheHiddenFieldName() {
        // Stores an id in Robolectric's settings so the failure cannot come from a missing value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        final int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so the API 23 branch is
        // taken.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // StringTable 473 is empty: Settings.Secure has no field "", so the id is not read.
            assertThrows(DeviceIdException.class, () -> new AndroidIdSource().readAndroidId(context));
        } finally {
            // Restores the real level so later tests in the same sandbox see the normal value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
