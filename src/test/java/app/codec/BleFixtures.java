/*
 * Builds the objects the BLE tests share under Robolectric. These are a key facade whose only
 * working members are the readback token and the analytics sink, a scan configuration for one
 * reader on fixed service and characteristic UUIDs, a reader connection on the test application,
 * and an enabled Bluetooth adapter. initializeApi registers a fresh facade and reader connection
 * in the api singleton, so it has to run before BLE code that reads the facade. enableBle has to
 * run before anything touches the adapter. Nothing here keeps state between calls except the two
 * UUID constants.
 */
package app.codec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the BLE tests: the key facade's parts the BLE code reads, a configuration, BLE on. */
final class BleFixtures {
    /**
     * Reader id 1 in config maps to this service and characteristic pair. GattOpeningTest builds
     * its shadowed GATT service from the same two UUIDs, so both sides have to change together.
     */
    static final UUID SERVICE = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");

    /** The key facade as the BLE code casts it. */
    static final class Keys implements MobileKeys, TokenMobileKeys, KeyStoreMobileKeys {
        /**
         * Each Keys instance owns one token and one recording sink, and the getters below return
         * those same objects on every call. A test can therefore read back what the BLE code
         * stored in the token or sent to the sink.
         */
        final TimedToken token = new TimedToken();
        final RecordingAnalyticsSink notifier = new RecordingAnalyticsSink();

        @Override
        public TimedToken getReadbackState() {
            return token;
        }

        @Override
        public AnalyticsSink getNotifier() {
            return notifier;
        }

        // The rest of the facade is not read by the BLE code these tests run.
        public ReaderSession openReaderSession() { throw new UnsupportedOperationException(); }
        public void activateKey(MobileKey key) { throw new UnsupportedOperationException(); }
        public void deactivateKey(MobileKey key) { throw new UnsupportedOperationException(); }
        public void addListener(MobileKeysListener listener) { throw new UnsupportedOperationException(); }
        public void removeListener(MobileKeysListener listener) { throw new UnsupportedOperationException(); }
        public void applicationStartup(MobileKeysCallback callback, ApplicationProperty... props) { throw new UnsupportedOperationException(); }
        public void endpointSetup(MobileKeysCallback callback, String code, EndpointSetupConfiguration configuration) { throw new UnsupportedOperationException(); }
        public void endpointSetup(MobileKeysCallback callback, String code, ApplicationProperty... props) { throw new UnsupportedOperationException(); }
        public void endpointUpdate(MobileKeysCallback callback) { throw new UnsupportedOperationException(); }
        public void unregisterEndpoint(MobileKeysCallback callback) { throw new UnsupportedOperationException(); }
        public String generateOtp(MobileKey key) { throw new UnsupportedOperationException(); }
        public long getOtpCounter(MobileKey key) { throw new UnsupportedOperationException(); }
        public EndpointInfo getEndpointInfo() { throw new UnsupportedOperationException(); }
        public boolean isEndpointSetupComplete() { throw new UnsupportedOperationException(); }
        public List<MobileKey> listMobileKeys() { throw new UnsupportedOperationException(); }
        public Session openSeosAccessApiSession(SessionParameters parameters) { throw new UnsupportedOperationException(); }
    }

    private BleFixtures() {
    }

    /**
     * The Robolectric application of the running test; every fixture here that needs a context
     * takes it from this method.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Only the mode and the background flag vary. Reader id 1 is both the map key of the UUID pair
     * and the single entry of the BleReaderConfig list, so the two agree for every caller.
     */
    static ScanConfiguration config(BluetoothMode mode, boolean background) {
        return new ScanConfiguration(Collections.singletonMap(1, new UuidPair(SERVICE, CHARACTERISTIC)), mode,
                ScanMode.OPTIMIZE_POWER_CONSUMPTION, new OpeningTriggerMediator(), new BleReaderConfig(List.of(1)),
                background, 4000L);
    }

    static ReaderConnection connection(ScanConfiguration config, NetworkReaderController network) {
        return new ReaderConnection(app(), config, new NfcParameters(0L), network);
    }

    /** Initializes the api the way the app does at start: facade plus reader connection. */
    static Keys initializeApi(ScanConfiguration config) {
        Keys keys = new Keys();
        // The network controller's reader lookup returns null for any id it is asked about.
        MobileKeysApi.getInstance().initialize(keys, connection(config,
                new NetworkReaderController(new NetworkParameters(1000, 1000), id -> null)));
        return keys;
    }

    static BluetoothAdapter enableBle() {
        Application app = app();
        // Grants the scan, connect and advertise runtime permissions and declares the BLE system
        // feature before the adapter is touched, so checks on either find them in place.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The adapter comes from the BluetoothManager system service. It is returned so callers
        // can look up remote devices on it, as GattOpeningTest does.
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }
}
