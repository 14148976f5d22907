/*
 * Robolectric tests that DeviceSettings construction, DeviceSettings.getPreferencesFor and
 * PreferenceQueue.offer each fail with a NoSuchMethodException, thrown by the reflective lookup
 * they use to open preferences.
 */
package app.codec;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * DeviceSettings.migrateLegacyPreferences and getPreferencesFor look up Context.getSharedPreferences by a
     * hidden name; AnalyticsTracker and EventStatistics(context, name) open their preferences through the latter.
     */
    @Test
    public void deviceSettingsStopsOnTheHiddenPreferencesMethodName() {
        try {
            new DeviceSettings(context);
            fail();
        } catch (Exception expected) {
            // The message argument prints the actual exception when it is of another type.
            assertTrue(String.valueOf(expected), expected instanceof NoSuchMethodException);
        }
        try {
            DeviceSettings.getPreferencesFor(context);
            fail();
        } catch (Exception expected) {
            assertTrue(String.valueOf(expected), expected instanceof NoSuchMethodException);
        }
    }

    /** PreferenceQueue.getPreferences: every operation opens its preferences through a hidden method name. */
    @Test
    public void preferenceQueueStopsOnTheHiddenPreferencesMethodName() {
        // Constructing the queue succeeds; only offer reaches the preferences lookup.
        PreferenceQueue queue = new PreferenceQueue(context);
        try {
            // A loopback URL with an empty JSON body; the request fails before anything is stored.
            queue.offer(new PendingRequest("https://127.0.0.1/setup", "{}", HttpClient.Method.POST));
            fail();
        } catch (Exception expected) {
            assertTrue(String.valueOf(expected), expected instanceof NoSuchMethodException);
        }
    }
}
