/*
 * Checks two routes to a network door reader against a loopback TCP listener. The first test opens
 * a reader URL through ReaderConnection and then through the controller's synchronous call, and
 * checks both times that a socket reaches the listener. The second test registers opening triggers
 * on the configuration's mediator, checks which opening each scanned reader is given, and then
 * calls the central handler directly. An inline environment records each task it runs. The final
 * accept proves that none of these openings reaches the listener.
 */
package app.codec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger.ConnectionMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkReaderTest {
    /**
     * Shared by both tests; the command lambda throws on any call, so a test that reached it would
     * see an AssertionError.
     */
    private final NetworkReaderController network = new NetworkReaderController(new NetworkParameters(2000, 2000), id -> {
        throw new AssertionError("no command reaches the session");
    });

    /**
     * The timeout is set on the server so the accept below waits at most timeoutMs. A null return
     * lets callers assert that no connection arrived, without blocking forever.
     */
    private static Socket accept(ServerSocket server, int timeoutMs) throws Exception {
        server.setSoTimeout(timeoutMs);
        try {
            return server.accept();
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    @Test
    public void networkReaderIsReachedOverTcpThenStopsAtTheHiddenSocketMethodNames() throws Exception {
        // Port 0 picks any free port, and the listener is bound to loopback with a backlog of 1;
        // both URLs and reader addresses below reuse that port.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String url = "tcp://127.0.0.1:" + server.getLocalPort() + "/reader";
            BleFixtures.connection(BleFixtures.config(BluetoothMode.CENTRAL, true), network).openNetworkReader(url);
            // If accept timed out, try-with-resources skips closing the null socket and
            // assertNotNull reports the failure.
            try (Socket reader = accept(server, 3000)) {
                assertNotNull(reader);
            }

            // SocketResource:71 looks up the socket's input stream method by a hidden name: NoSuchMethodException
            AtomicBoolean opened = new AtomicBoolean(true);
            // The synchronous open blocks, so it runs on its own thread while this thread accepts.
            // The flag starts true, so a thread that is still running after the join leaves it
            // true and fails the assertion below.
            Thread client = new Thread(() -> opened.set(network.openNetworkReaderSynchronous(Uri.parse(url))));
            client.start();
            try (Socket reader = accept(server, 3000)) {
                assertNotNull(reader);
                // The join happens while the accepted socket is still open, so the client can
                // finish its attempt before the connection closes.
                client.join(3000);
            }
            assertFalse(opened.get());
        }
    }

    /**
     * A null networkAddress makes a BLE-only reader; otherwise the address is host:port text.
     */
    private static Reader reader(String address, String networkAddress) {
        Reader reader = new Reader(address, "Door", new Advertisement(BleFixtures.SERVICE, null, "Door", 0),
                new SignalFilterCreator().createFilter(address));
        reader.setNetworkAddress(networkAddress);
        return reader;
    }

    /**
     * Uses assertSame, so the trigger must hand over the very Reader instance that was scanned,
     * not an equal copy.
     */
    private static void assertOpening(OpeningSession opening, ScanParams how, Reader reader, OpeningType type) {
        assertEquals(how, opening.getConfig());
        assertSame(reader, opening.getTriggerAction().reader());
        assertEquals(type, opening.getTriggerAction().openingType());
    }

    /**
     * The triggers the app hands the mediator route a scanned reader to the central handler's network opening (with or
     * without BLE fallback) or to its BLE opening. The scan start stops at AdvertisementParser.java:19 (ScanResultsTest),
     * so the handler never gets its session context: a scan result and both openings stop there, before the network
     * reader's URI (BleOpeningController.kt:126) is built.
     */
    @Test
    public void triggersRouteAScannedReaderToANetworkOrBleOpeningThatStopsWithoutTheSessionContext() throws Exception {
        ScanConfiguration config = BleFixtures.config(BluetoothMode.CENTRAL, true);
        MobileKeys keys = BleFixtures.initializeApi(config);
        PeripheralModeTest.InlineEnvironment env = new PeripheralModeTest.InlineEnvironment();
        BleOpeningController central = new ModeController(BleFixtures.app(), config, env, keys).createCentralHandler(env, keys);
        OpeningTriggerMediator triggers = config.getRootOpeningTrigger();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Reader first = reader("00:11:22:33:44:01", "127.0.0.1:" + server.getLocalPort());
            Reader second = reader("00:11:22:33:44:02", "127.0.0.1:" + server.getLocalPort());
            Reader bleOnly = reader("00:11:22:33:44:03", null);
            // With no trigger registered, a scan yields no opening session.
            assertNull(triggers.onScanReceivedInternal(BleFixtures.app(), first));

            // Only first passes this trigger's filter. The preferred trigger below has a null
            // filter, and in the assertions it takes every other reader.
            triggers.addOpeningTrigger(new OpeningTrigger(ConnectionMode.NETWORK_ONLY, reader -> reader == first, true), OpeningType.MOTION);
            triggers.addOpeningTrigger(new OpeningTrigger(ConnectionMode.NETWORK_PREFERRED, null, true), OpeningType.PROXIMITY);
            // first is accepted by both triggers and is opened with the MOTION trigger.
            assertOpening(triggers.onScanReceivedInternal(BleFixtures.app(), first), ScanParams.DOOR_OPEN, first, OpeningType.MOTION);
            assertOpening(triggers.onScanReceivedInternal(BleFixtures.app(), second), ScanParams.DOOR_OPEN_SECOND, second,
                    OpeningType.PROXIMITY);
            // bleOnly has no network address, yet it still matches the network-preferred trigger,
            // and it gets a different ScanParams value from the two network readers.
            assertOpening(triggers.onScanReceivedInternal(BleFixtures.app(), bleOnly), ScanParams.DEVICE_BUSY, bleOnly,
                    OpeningType.PROXIMITY);

            assertThrows(UninitializedPropertyAccessException.class,
                    () -> central.onDeviceDetected(ScanData.create(second.address(), -60, new byte[0], 1000L)));
            // The opening runs as a scheduled task. InlineEnvironment catches the task's failure
            // and records it, so this call returns normally.
            central.openNetwork(second, OpeningType.PROXIMITY, true);
            assertEquals(List.of("DoorOpenTask", "DoorOpenTask!UninitializedPropertyAccessException"), env.tasks);
            // The BLE opening throws straight to the caller rather than through a scheduled task.
            assertThrows(UninitializedPropertyAccessException.class, () -> central.open(bleOnly, OpeningType.PROXIMITY));
            assertNull(accept(server, 200));
        }
    }
}
