/*
 * Covers the path from a raw BLE scan to a tracked Reader. The first test builds a reader from an
 * advertisement and its communication profile, then feeds it timestamped readings to check
 * filtered RSSI, movement, dropped readings and ordering. The second test sends an Android
 * ScanResult through both result tasks of LollipopBleScanner, checks the ScanData the callbacks
 * receive, and checks that startScan fails with no active scan.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultsTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    // flags, 128-bit service UUID (little-endian), complete name "Door", tx power 4, manufacturer data of profile 302 (v1, 5 bytes: proximity+motion)
    private static final byte[] ADVERTISEMENT = {
            2, 0x01, 0x06,
            17, 0x07, (byte) 0xfb, 0x34, (byte) 0x9b, 0x5f, (byte) 0x80, 0x00, 0x00, (byte) 0x80, 0x00, 0x10, 0x00, 0x00, 0x00, (byte) 0xfe, 0x00, 0x00,
            5, 0x09, 'D', 'o', 'o', 'r',
            2, 0x0a, 4,
            9, (byte) 0xff, 0x2e, 0x01, 0x15, 0x03, -40, -50, -60, -70};

    /**
     * The reader takes its name from the advertisement, and its signal filter is created for the
     * same address.
     */
    private static Reader reader(String address, Advertisement source) {
        return new Reader(address, source.getName(), source, new SignalFilterCreator().createFilter(address));
    }

    /**
     * The scan start's reader cache (DeviceCache) parses advertisements with AdvertisementParser, whose EMPTY_UUID
     * (AdvertisementParser.java:19) is hidden text: the class can't load, so no scan result becomes a reader. From
     * there on, a reader with the profile the advertisement carries follows its RSSI and movement.
     */
    @Test
    public void scanStartStopsAtTheParsersHiddenUuidAndAReaderTracksRssiAndMovementAndReadersSortStrongestFirst() {
        ScanConfiguration config = BleFixtures.config(BluetoothMode.CENTRAL, true);
        MobileKeys keys = BleFixtures.initializeApi(config);
        BleFixtures.enableBle();
        BleEnvironment env = new BleEnvironment("central");
        BleOpeningController central = new ModeController(BleFixtures.app(), config, env, keys).createCentralHandler(env, keys);
        assertThrows(LinkageError.class, () -> new ScanStartTask(central, BleFixtures.app(), config).run());

        // the profile of the advertisement's manufacturer data (id 302: version 1, 5 bytes, proximity and motion)
        Advertisement door = new Advertisement(BleFixtures.SERVICE, CommunicationProfile.parseCommunicationProfile(
                ByteBuffer.wrap(new byte[]{0x15, 0x03, -40, -50, -60, -70}), (short) 302, null), "Door", 4);
        Reader near = reader(ADDRESS, door);
        assertTrue(near.isEnhancedTapSupported());
        // This reader RSSI comes from the parsed profile, before any scan reading has been fed in.
        assertEquals(-70, near.getSource().getRssiConfiguration().getReaderRssi());

        near.update(ScanData.create(ADDRESS, -60, ADVERTISEMENT, 1000L), door, RssiSensitivity.NORMAL);
        assertEquals(Movement.TOWARDS, near.getMovement());
        // The first reading is taken as the filtered value without smoothing.
        assertEquals(-60, near.getRssiFilter().getFilteredRssi());
        // With the 0.6 weight from the comment below, -60 + 0.6 × (-65 + 60) = -63, only 3 dB
        // under the reference, so movement is STATIC.
        near.update(ScanData.create(ADDRESS, -65, ADVERTISEMENT, 1100L), door, RssiSensitivity.NORMAL);
        assertEquals(Movement.STATIC, near.getMovement());
        // smoothed -63 then -63 + 0.6 * (-100 + 63) = -85: a fall of more than 15 dB from the reference -60
        near.update(ScanData.create(ADDRESS, -100, ADVERTISEMENT, 1200L), door, RssiSensitivity.NORMAL);
        assertEquals(Movement.AWAY, near.getMovement());
        // readings of zero or above are dropped
        near.update(ScanData.create(ADDRESS, 0, ADVERTISEMENT, 1300L), door, RssiSensitivity.NORMAL);
        // The zero reading leaves the filter's last timestamp at 1200 instead of 1300, which shows
        // it was never applied.
        assertEquals(1200L, near.getRssiFilter().getLastTimestamp());

        Reader far = reader("00:11:22:33:44:66", door);
        // far has a single reading at -50, stronger than near's filtered value of about -85.
        far.update(ScanData.create("00:11:22:33:44:66", -50, ADVERTISEMENT, 1000L), door, RssiSensitivity.HIGH);
        List<Reader> readers = new ArrayList<>(List.of(near, far));
        readers.sort(new DeviceComparator<>());
        // The sort puts the stronger reader first, so far (-50) comes before near.
        assertEquals(List.of(far, near), readers);
        // A fresh reader with the same address and advertisement equals near after all its
        // readings, so equality ignores the tracked RSSI and movement.
        assertEquals(reader(ADDRESS, door), near);
    }

    @Test
    public void androidScanResultIsHandedToTheControllerButScanningStopsAtTheHiddenBluetoothServiceName() {
        BluetoothAdapter adapter = BleFixtures.enableBle();
        List<ScanData> detected = new ArrayList<>();
        // Only onDeviceDetected records anything; the start and stop callbacks are left empty.
        LollipopBleScanner scanner = new LollipopBleScanner(BleFixtures.app(), new BleEnvironment("scan"), new ReaderCallbacks() {
            public void onDeviceDetected(ScanData result) {
                detected.add(result);
            }

            public void onScanStopped() {
            }

            public void onScanStarted() {
            }
        }, BleFixtures.config(BluetoothMode.CENTRAL, true));

        ScanResult result = new ScanResult(adapter.getRemoteDevice(ADDRESS), ScanRecord.parseFromBytes(ADVERTISEMENT),
                -55, 7_000_000L);
        // Each task hands the same result to the callback once, which gives the two entries below.
        new ScanResultTask(scanner, result).run();
        new BatchScanResultTask(scanner, result).run();
        assertEquals(2, detected.size());
        assertEquals(ADDRESS, detected.get(0).address());
        assertEquals(-55, detected.get(1).getRssi());
        // The ScanResult timestamp is in nanoseconds and ScanData keeps milliseconds: 7,000,000 ns
        // / 1,000,000 = 7.
        assertEquals(7L, detected.get(0).getTimestamp());
        // Only the first ADVERTISEMENT.length bytes are compared, so any bytes the stored record
        // holds past the advertisement are not checked.
        assertArrayEquals(ADVERTISEMENT, java.util.Arrays.copyOf(detected.get(0).scanRecord(), ADVERTISEMENT.length));

        // BluetoothReaderController:42 looks the manager up under a hidden name: no adapter, so no scan starts
        assertFalse(scanner.startScan());
        // The shadow scanner lists no active scans, which confirms that the failed startScan never
        // reached the adapter's scanner.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }
}
