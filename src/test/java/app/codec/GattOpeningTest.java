/*
 * Runs a full reader opening over a Robolectric-shadowed GATT link, with the test playing the
 * reader by calling the shadow's GATT callback by hand. connect wires a GattSession from the
 * factory to a device listener from ReconnectPolicy, which answers the reader through
 * SecureChannel on the initialized facade and reports through sink. Each callback is followed by
 * idling the environment's looper, because the session does its work there. out collects, in
 * order, what sink and listener report, and states records each session state, so the assertions
 * read both lists after each step.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.util.SeosConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opening over GATT whose exchange runs over the key SDK's facade and SecureChannel, as the central handler joins
 * them; the facade is built through MobileKeysApi as in MobileKeysJobsTest, as the app's own start stops on a hidden
 * string (AppStartTest). The sink and listener record: the central handler's own read the session context, which the
 * scan start never makes (ScanResultsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class GattOpeningTest {
    private static final String ADDRESS = "00:11:22:33:44:77";
    /**
     * Filled in order by sink and listener with status codes, labelled strings, DeviceEvent frames
     * and OpeningResponse objects, which the tests read back by position.
     */
    private final List<Object> out = new ArrayList<>();
    private final List<SessionState> states = new ArrayList<>();
    private final BleEnvironment env = new BleEnvironment("gatt");
    private MobileKeys keys;

    private final PacketSink sink = new PacketSink() {
        public void sendFrame(DeviceEvent event, long time) {
            out.add(event);
        }

        public void writeData(byte[] data) {
        }

        public void flush() {
        }

        public void sendResponse(byte[] data) {
            out.add(new OpeningResponse(data));
        }

        public void sendEot(byte[] data) {
        }

        public void sendStatus(int status) {
            out.add(status);
        }
    };

    private final SessionListener listener = new SessionListener() {
        // Records the MTU it is given and returns true; the tests see 517 here.
        public boolean onPacketReceived(ProximityDevice device, int mtu) {
            out.add("mtu " + mtu);
            return true;
        }

        // The assertions look for these labels: onSessionEnded records failed and onSessionStarted
        // records closed, each followed by the device address.
        public void onSessionEnded(ProximityDevice device, SessionState state) {
            out.add("failed " + device.address());
        }

        public void onSessionStarted(ProximityDevice device, SessionState state) {
            out.add("closed " + device.address());
        }

        public void onStateChanged(SessionState state) {
            states.add(state);
        }
    };

    /**
     * Runs what the session queued on the environment's looper; without it, the callbacks fired
     * below would have no visible effect yet.
     */
    private void idle() {
        shadowOf(env.getLooper()).idle();
    }

    private GattSession connect(BluetoothAdapter adapter) {
        keys = MobileKeysJobsTest.initializeFacade(new RecordingAnalyticsSink());
        GattSession session = new GattSessionFactory().createSession(BleFixtures.app(), env,
                BleFixtures.config(BluetoothMode.CENTRAL, true).lockServiceCodeUuids(), listener,
                new BleReaderConfig(List.of(1)), ConnectionConfig.ProfileType.STANDARD);
        DeviceListener exchange = new ReconnectPolicy(false).createDeviceListener(new BleReaderConfig(List.of(1)), sink, env,
                new SecureChannel(keys));
        Reader reader = new Reader(ADDRESS, "Door", new Advertisement(BleFixtures.SERVICE, null, "Door", 0),
                new SignalFilterCreator().createFilter(ADDRESS));
        // The first connect to the reader starts the session. A second connect for the same reader
        // while that session is active is refused.
        assertTrue(session.connect(reader, exchange));
        assertFalse(session.connect(reader, exchange));
        return session;
    }

    @Test
    public void opensAShadowedReaderExchangesFragmentsAndReportsTheOpeningResult() throws Exception {
        BluetoothAdapter adapter = BleFixtures.enableBle();
        GattSession session = connect(adapter);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();

        // The service and characteristic use the UUIDs configured for reader 1, with write and
        // notify properties. The shadow offers this service when the session discovers services.
        BluetoothGattService service = new BluetoothGattService(BleFixtures.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BleFixtures.CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The client characteristic configuration descriptor, which the session needs in order to
        // subscribe to notifications.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);

        // the shadow answers the MTU request, service discovery and the descriptor and characteristic writes
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        // A single idle carries the session through all nine states, from connecting to the first
        // receive.
        assertEquals(List.of(SessionState.CONNECTING, SessionState.CONNECTED, SessionState.REQUEST_CONNECTION_PRIORITY,
                SessionState.REQUESTING_MTU_UPDATE, SessionState.DISCOVERED, SessionState.SUBSCRIBING,
                SessionState.SUBSCRIBED, SessionState.TRANSMIT, SessionState.RECEIVE), states);
        assertArrayEquals(new byte[]{0x00}, shadowOf(gatt).getLatestWrittenBytes());

        // a key on the key applet, as the server's commands put it there
        ReaderSession installer = keys.openReaderSession();
        assertTrue(installer.process(new ApduCommand(0x80, 0x10, 0, 0, HexUtils.toBytes("062B06010401010401020304"
                + HexUtils.toHex(new Metadata(true, "door-1", "").toBytes())))).isValidStatus());
        installer.close();

        // the key applet's SELECT in two fragments, then its key list: the facade's key applet answers each
        String select = "00A4040008" + HexUtils.toHex(SeosConstants.getSeosAppletAid());
        // select.substring(0, 10) is the five-byte header 00A4040008 and the rest is the AID. The
        // first fragment goes with prefix byte 80 and the last with 00, and the answer comes back
        // as 00 followed by 9000.
        readerSends(callback, gatt, characteristic, "80" + select.substring(0, 10));
        readerSends(callback, gatt, characteristic, "00" + select.substring(10));
        assertEquals("009000", HexUtils.toHex(shadowOf(gatt).getLatestWrittenBytes()).toUpperCase());
        // Prefix 00, then command 80 12 00 00. The answer must carry the bytes installed above,
        // starting 062B0601040101, and end with 9000.
        readerSends(callback, gatt, characteristic, "0080120000");
        assertTrue(HexUtils.toHex(shadowOf(gatt).getLatestWrittenBytes()).toUpperCase().matches("00062B0601040101.*9000"));
        // another application's AID is not there: 6A82 ends the transaction
        readerSends(callback, gatt, characteristic, "0000A4040007A000000003101000");
        // out now holds only the MTU reported during set-up and the 6A82 status. The last write to
        // the reader is 40 followed by STATE_FAILURE.
        assertEquals(List.of("mtu 517", 0x6a82), out);
        assertArrayEquals(new byte[]{0x40, ResponseApdu.STATE_FAILURE}, shadowOf(gatt).getLatestWrittenBytes());

        // the reader's end of transaction carries the opening result
        readerSends(callback, gatt, characteristic, "400107");
        // The reader's 400107 arrives as the third entry of out: an OpeningResponse with status
        // SUCCESS and payload 07.
        OpeningResponse response = (OpeningResponse) out.get(2);
        assertEquals(OpeningStatus.SUCCESS, response.getStatus());
        assertArrayEquals(new byte[]{0x07}, response.getPayload());

        // Disconnecting needs both the local call and the shadow's disconnected callback. After
        // idling, the listener has recorded closed, the session is inactive and the GATT object is
        // closed.
        session.disconnectGatt();
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals("closed " + ADDRESS, out.get(3));
        assertFalse(session.isActive());
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aReaderWithoutTheLockServiceFailsTheSessionAndAnUnansweredConnectTimesOut() {
        BluetoothAdapter adapter = BleFixtures.enableBle();
        GattSession session = connect(adapter);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        // Discovery runs with no service added to the shadow, so the lock service is missing and
        // the listener records failed.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        idle();
        assertEquals(List.of("mtu 517", "failed " + ADDRESS), out);
        assertFalse(session.isActive());

        out.clear();
        connect(adapter);
        // The second connect gets no callback at all. Within 2000 ms of looper time the sink
        // receives TIMEOUT_A as a frame.
        shadowOf(env.getLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of(DeviceEvent.TIMEOUT_A), out);
    }

    private void readerSends(BluetoothGattCallback callback, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, String hex) {
        // The value is set on the characteristic and delivered as a notification. The looper is
        // then idled so the session's reply is written before the caller asserts on it.
        characteristic.setValue(HexUtils.toBytes(hex));
        callback.onCharacteristicChanged(gatt, characteristic);
        idle();
    }
}
