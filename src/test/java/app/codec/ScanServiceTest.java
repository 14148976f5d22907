/*
 * Robolectric tests of starting and stopping the BLE scan service. Each test sets up state through
 * BleFixtures (API initialisation with a scan configuration, BLE enabling), builds BleScanService
 * through a ServiceController, and then checks whether the service stopped itself and whether it
 * holds a session. tearDown stops any service a test left running and then resets the API to a
 * null instance, so each test begins with the API uninitialised.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {
    /**
     * Kept in a field so that a test can destroy the same service instance it started.
     */
    private ServiceController<BleScanService> controller;

    @After
    public void tearDown() {
        // This runs even when a test already stopped the service.
        KeyScanService.stopScanService(BleFixtures.app());
        MobileKeysApi.getInstance().initialize((MobileKeys) null, null);
    }

    private BleScanService start() {
        controller = Robolectric.buildService(BleScanService.class, new Intent(BleFixtures.app(), BleScanService.class));
        // Creates the service and sends it one start command (flags 0, startId 1); get returns the
        // live instance so its shadow and session can be inspected.
        return controller.create().startCommand(0, 1).get();
    }

    @Test
    public void startsTheBleThreadAndModeControllerAndStopScanServiceStopsIt() throws Exception {
        ScanConfiguration config = BleFixtures.config(BluetoothMode.CENTRAL, true);
        BleFixtures.initializeApi(config);
        // Without this step the service stops itself on start, as the second test shows.
        BleFixtures.enableBle();

        BleScanService service = start();

        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNotNull(service.getSession());

        KeyScanService.stopScanService(BleFixtures.app());
        // Robolectric records stop requests on the application's shadow; checking the component
        // shows the stop was aimed at BleScanService.
        Intent stopped = shadowOf(BleFixtures.app()).getNextStoppedService();
        assertEquals(BleScanService.class.getName(), stopped.getComponent().getClassName());
        // once destroyed, the service ends its BLE thread
        Thread bleThread = service.getSession().getLooper().getThread();
        controller.destroy();
        // The wait is bounded at five seconds, so a thread that never ends fails the next
        // assertion instead of hanging the test.
        bleThread.join(5000);
        assertFalse(bleThread.isAlive());
    }

    @Test
    public void stopsItselfWithoutBlePermissionOrBeforeTheApiIsInitialized() {
        BleFixtures.initializeApi(BleFixtures.config(BluetoothMode.CENTRAL, true));
        // First refusal: the API is initialised, but BLE has not been enabled yet.
        assertTrue(shadowOf(start()).isStoppedBySelf());

        BleFixtures.enableBle();
        // Second refusal: BLE is enabled, but the API is reset to null.
        MobileKeysApi.getInstance().initialize((MobileKeys) null, null);
        BleScanService service = start();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.getSession());

        // a refused start leaves no trace: once the api is there, the next start scans
        BleFixtures.initializeApi(BleFixtures.config(BluetoothMode.CENTRAL, true));
        assertNotNull(start().getSession());
    }
}
