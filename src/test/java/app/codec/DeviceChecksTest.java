/*
 * Checks two device-specific helpers under Robolectric. Starting a ServiceRestartAlarm on a built
 * scan service ends in a NullPointerException. DeviceQuirks.classifyDevice picks EXTENDED only
 * when one of its matchers accepts the device and STANDARD otherwise, while LegacyDeviceCheck
 * answers false.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Build;

import com.assaabloy.mobilekeys.api.ble.BleScanService;

import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void restartAlarmCreatesItsServiceIntentThenStopsAtTheHiddenAlarmServiceName() {
        // buildService(...).get() makes the service object without running its lifecycle
        // callbacks.
        BleScanService service = Robolectric.buildService(BleScanService.class).get();
        // ServiceRestartAlarm:28 looks the alarm manager up under a hidden name and gets null
        assertThrows(NullPointerException.class, () -> new ServiceRestartAlarm<BleScanService>(7).start(service));
    }

    @Test
    public void deviceQuirksClassifyByTheMatchersAndTheLegacyCheckIsOffFromApi24() {
        // The second matcher expects the manufacturer lowercased in the default locale, matching
        // the value computed here, so it accepts the running device.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        assertEquals(ConnectionConfig.ProfileType.STANDARD, new DeviceQuirks(Set.of((m, model, p) -> false)).classifyDevice());
        assertEquals(ConnectionConfig.ProfileType.EXTENDED,
                new DeviceQuirks(Set.of((m, model, p) -> m.equals(manufacturer))).classifyDevice());
        // the default matcher compares with hidden names: it only matches a device whose names are empty
        assertEquals(ConnectionConfig.ProfileType.STANDARD, new DeviceQuirks().classifyDevice());
        assertFalse(LegacyDeviceCheck.INSTANCE.isLegacyDevice());
    }
}
