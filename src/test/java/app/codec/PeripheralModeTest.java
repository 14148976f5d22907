package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeripheralModeTest {
    /** Runs each task at once on the caller's thread and records it (a failing task with its exception); delayed ones are only recorded. */
    static final class InlineEnvironment extends BleEnvironment {
        final List<String> tasks = new ArrayList<>();

        InlineEnvironment() {
            super("inline");
        }

        @Override
        public void schedule(Runnable task, long delayMs) {
            String name = task.getClass().getSimpleName();
            // Lambda class names are generated, so they are all recorded as "lambda" to keep the
            // expected lists fixed.
            name = name.contains("Lambda") ? "lambda" : name;
            if (delayMs > 0) {
                // Delayed tasks are never run, only recorded as name+delay; "ConnectRunnable+1000"
                // is the advertiser's retry after one second.
                tasks.add(name + "+" + delayMs);
                return;
            }
            tasks.add(name);
            // Each failure is recorded, so one failing task does not stop the tasks after it.
            try {
                task.run();
            } catch (Throwable e) {
                // Every LinkageError subclass is recorded under one name, so the exact subclass
                // does not matter.
                tasks.add(name + "!" + (e instanceof LinkageError ? "LinkageError" : e.getClass().getSimpleName()));
            }
        }
    }

    @After
    public void tearDown() {
        // Clears the single API instance so the next test does not see this test's keys.
        MobileKeysApi.getInstance().initialize((MobileKeys) null, null);
    }

    @Test
    public void gattServerStopsAtTheHiddenBluetoothServiceNameAndTheAdvertiserNeverBecomesReady() {
        ScanConfiguration config = BleFixtures.config(BluetoothMode.PERIPHERAL, true);
        MobileKeys keys = BleFixtures.initializeApi(config);
        // The adapter does offer an advertiser, so the advertiser's failure to get ready comes
        // from the connector's own lookup.
        assertNotNull(BleFixtures.enableBle().getBluetoothLeAdvertiser());
        InlineEnvironment env = new InlineEnvironment();
        PeripheralModeHandler handler = new ModeController(BleFixtures.app(), config, env, keys).createPeripheralHandler(env, keys);

        // AbstractBleConnector:63 looks the manager up under a hidden name, so opening the server hits null
        AbstractBleConnector server = new BleSessionFactory().createConnection(env, BleFixtures.app(), handler,
                new BleReaderConfig(List.of(1)));
        assertThrows(NullPointerException.class, server::openServer);
        // BleConnector:50 does the same for the advertiser: it is never ready, so it retries every second
        BleConnector advertiser = GattServerFactory.create(BleFixtures.app(), env, new BleReaderConfig(List.of(1)), handler);
        assertFalse(advertiser.canAdvertise());
        advertiser.connectNow();
        // Only the last task is checked: a retry scheduled 1000 ms later.
        assertEquals(List.of("ConnectRunnable+1000"), env.tasks.subList(env.tasks.size() - 1, env.tasks.size()));
    }

    @Test
    public void modeChangesOfTheConfigurationStartAndEndTheCentralAndPeripheralRoles() {
        ScanConfiguration config = BleFixtures.config(BluetoothMode.CENTRAL, true);
        MobileKeys keys = BleFixtures.initializeApi(config);
        BleFixtures.enableBle();
        InlineEnvironment env = new InlineEnvironment();
        ModeController controller = new ModeController(BleFixtures.app(), config, env, keys);
        controller.refreshModes();
        controller.reapplyCurrentMode();
        // the scan start stops at the reader cache's hidden EMPTY_UUID, so the refresh finds no session context
        assertEquals(List.of("ScanStartTask", "ScanStartTask!LinkageError", "ReaderRefreshTask",
                "ReaderRefreshTask!UninitializedPropertyAccessException"), env.tasks);

        env.tasks.clear();
        // With the inline environment, a mode change on the configuration runs its tasks before
        // setBluetoothMode returns.
        config.setBluetoothMode(BluetoothMode.DUAL);
        // the peripheral role is set up; opening its GATT server stops at the hidden service name
        assertEquals(List.of("ModeSwitchTask", "ReaderSetupTask", "lambda", "lambda!NullPointerException"), env.tasks);

        env.tasks.clear();
        config.setBluetoothMode(BluetoothMode.CENTRAL);
        // the peripheral role ends: advertiser stopped, server closed
        assertEquals(List.of("lambda", "StopRunnable", "lambda"), env.tasks);

        env.tasks.clear();
        config.setBluetoothMode(BluetoothMode.PERIPHERAL);
        // central ends, peripheral is set up and told to advertise; the advertiser is never ready and retries
        assertEquals(List.of("PendingActionTask", "PendingActionTask!UninitializedPropertyAccessException", "ReaderSetupTask",
                "lambda", "lambda!NullPointerException", "lambda", "ConnectRunnable", "ConnectRunnable+1000"), env.tasks);

        env.tasks.clear();
        List<String> stopped = new ArrayList<>();
        // The stop callback is a Kotlin function, so it returns Unit; it must run exactly once.
        controller.stop(() -> {
            stopped.add("stopped");
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(List.of("lambda", "StopRunnable", "lambda"), env.tasks);
        assertEquals(List.of("stopped"), stopped);
    }
}
