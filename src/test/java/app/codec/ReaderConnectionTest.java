/*
 * Checks how ReaderConnection starts the BLE scan service and switches its NFC-related components,
 * using Robolectric shadows for the app, package manager and main looper. A helper fakes this
 * process's importance in the activity manager. The first test uses it to drive the foreground
 * check and its delayed retries. Each test builds its own connection from BleFixtures and shares
 * the network controller field.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ReaderConnectionTest {
    /**
     * The command lambda answers null for every id.
     */
    private final NetworkReaderController network = new NetworkReaderController(new NetworkParameters(500, 500), id -> null);

    /**
     * Replaces the shadow activity manager's process list with one entry for this process, so
     * later reads of the running processes see only the importance given here.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = BleFixtures.app().getPackageName();
        info.importance = importance;
        shadowOf(BleFixtures.app().getSystemService(ActivityManager.class)).setProcesses(List.of(info));
    }

    @Test
    public void startScanningStartsTheScanServiceOnlyInTheForegroundAndStopScanningStopsIt() {
        ReaderConnection connection = BleFixtures.connection(BleFixtures.config(BluetoothMode.CENTRAL, true), network);
        ShadowApplication app = shadowOf(BleFixtures.app());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        connection.startScanning();
        // getNextStartedService removes the intent it returns, so each later check sees only
        // services started after this point.
        Intent started = app.getNextStartedService();
        assertEquals(BleScanService.class.getName(), started.getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, BleFixtures.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(BleFixtures.app(), BleScanService.class)));
        // A fresh connection has no readers yet, so both the count and the list are empty.
        assertEquals(0, connection.countReaders());
        assertTrue(connection.listReaders().isEmpty());

        // in the background it retries three times, 200 ms apart, then gives up
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        connection.startScanning();
        // The first 200 ms lets one retry run while the process is still cached, so nothing
        // starts. The second idle runs the next retry after the switch to foreground, and that
        // retry starts the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(BleScanService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        connection.startScanning();
        // The process stays cached throughout; 2 s is well past three retries 200 ms apart (600
        // ms), so every attempt is used up and no service starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(app.getNextStartedService());

        // The process is still cached here, yet the service starts at once: a foreground start
        // with a notification does not depend on importance.
        connection.startForegroundScanning(new android.app.Notification());
        assertEquals(BleScanService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backgroundScanningNotAllowedThrowsAndANullNotificationIsRejected() {
        ReaderConnection connection = BleFixtures.connection(BleFixtures.config(BluetoothMode.CENTRAL, false), network);
        assertThrows(ServiceNotInForegroundException.class, connection::startScanning);
        assertNull(shadowOf(BleFixtures.app()).getNextStartedService());
        assertThrows(IllegalArgumentException.class, () -> connection.startForegroundScanning(null));
    }

    @Test
    public void hceAndNetworkOpeningsViaNfcAreSwitchedOnAndOff() {
        ReaderConnection connection = BleFixtures.connection(BleFixtures.config(BluetoothMode.CENTRAL, true), network);
        PackageManager pm = BleFixtures.app().getPackageManager();
        ComponentName hce = new ComponentName(BleFixtures.app(), HceService.class);

        connection.disableHce();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(hce));
        connection.enableHce();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(hce));

        // isEnabled is static on the activity, so the state it reports is process-wide rather than
        // tied to this connection.
        connection.enableNetworkOpeningsViaNfc();
        assertTrue(NfcTagNetworkReaderActivity.isEnabled());
        connection.disableNetworkOpeningsViaNfc();
        assertFalse(NfcTagNetworkReaderActivity.isEnabled());
    }
}
