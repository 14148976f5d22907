/*
 * Exercises a host card emulation service subclass against the SDK's facade: its manifest
 * registration, when it answers reader APDUs, how it shares the keys with another holder through
 * the facade's token, and the connection events posted for HCE and network reader sessions.
 * start() builds the facade with map-backed settings and an analytics proxy that records tracked
 * events, resets the shared NFC parameters, turns the HCE feature on, registers one receiver for
 * both event classes and creates the service. stop() removes that receiver. The tests write an
 * endpoint record and a key to the applet, drive processCommandApdu and onDeactivated, and idle
 * the main looper to move the clock.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.nfc.cardemulation.HostApduService;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EventReceiver;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionEventType;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.util.SeosConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The HCE service that the manifest declares, answering a reader from the keys on the software card's key applet.
 * MobileKeysApi is initialized as in MobileKeysJobsTest, as the app's own start stops on a hidden string (AppStartTest).
 * The app's classes read the clock that the main looper's idling advances (the token counts its lease in it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.codec")
public class HceServiceTest {
    /**
     * Milliseconds given to NfcParameters; the first test idles this long after a select and then
     * expects the service to no longer own the token.
     */
    private static final long TIMEOUT = 10_000L;
    /**
     * Six-byte key identifier written to the applet by personalizeWithAKey and then searched for
     * in the hex of the LIST response.
     */
    private static final byte[] OID = {0x2B, 0x06, 0x01, 0x04, 0x01, 0x01};
    /**
     * SELECT by name: CLA 00, INS A4, P1 04, P2 00, then the AID and a trailing Le of 00; the
     * length byte is fixed at 08, so the command is well formed only while the applet's AID is
     * eight bytes long.
     */
    private static final byte[] SELECT =
            HexUtils.toBytes("00A4040008" + HexUtils.toHex(SeosConstants.getSeosAppletAid()) + "00");
    /**
     * CLA 80, INS 12, P1 and P2 zero, with no data; its answer must end in 9000 and contain the
     * key identifier.
     */
    private static final byte[] LIST = HexUtils.toBytes("80120000");
    /**
     * Success status word, compared both against whole answers to SELECT and against the last two
     * bytes of longer answers.
     */
    private static final byte[] OK = HexUtils.toBytes("9000");

    /** The NFC parameters the reader-opening part's controller hands the service (that controller is not in the build). */
    private static NfcParameters parameters = new NfcParameters(TIMEOUT);

    /** The manifest's service; only its NFC parameters are given here. */
    public static class ManifestHceService extends HceService {
        /**
         * Reads the static field on every call, so a test can reassign it after the service exists
         * and the service sees the new value.
         */
        @Override
        public NfcParameters getNfcParameters() {
            return parameters;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the analytics proxy built in start(); the HCE event test reads its last entry.
     */
    private final List<Event> analytics = new ArrayList<>();
    /**
     * Receives every HceConnectionEvent and NetworkConnectionEvent the bus delivers, in delivery
     * order; the tests index into it.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Kept in a field so stop() can unregister the same instance that start() registered.
     */
    private final EventReceiver receiver = events::add;
    private MobileKeys keys;
    /**
     * Ownership token of the facade; the service and any other object can acquire it, and the
     * tests check who holds it.
     */
    private TimedToken token;
    private HceService service;

    @Before
    public void start() {
        // Only trackEvent calls are recorded; every other AnalyticsSink method returns null from
        // this handler.
        AnalyticsSink sink = (AnalyticsSink) java.lang.reflect.Proxy.newProxyInstance(AnalyticsSink.class.getClassLoader(),
                new Class[]{AnalyticsSink.class}, (proxy, method, args) -> {
                    if (method.getName().equals("trackEvent")) {
                        analytics.add((Event) args[0]);
                    }
                    return null;
                });
        // Same settings double as MobileKeysJobsTest with a fresh map, an empty pending-request
        // list and no HTTP client, since no test here talks to a server.
        MobileKeysApi.getInstance().initialize(new ApiConfiguration.Builder().setApplicationId("app.id")
                        .setApplicationDescription("1.0").setEnvironment(Environment.INTEGRATION).build(),
                MobileKeysJobsTest.settings(new HashMap<>()), new LinkedList<>(), null, sink, new StartupSteps(context, sink));
        keys = MobileKeysApi.getInstance().getMobileKeys();
        token = ((InternalMobileKeys) keys).getReadbackState();
        // The field is static and one test replaces it, so it is reset here to stop a changed
        // value leaking into the next test.
        parameters = new NfcParameters(TIMEOUT);
        // HCE is reported as present by default; the first test switches it off to see the service
        // refuse.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        EventBus.getInstance(context).register(receiver, HceConnectionEvent.class);
        EventBus.getInstance(context).register(receiver, NetworkConnectionEvent.class);
        // Creating the service through Robolectric runs its onCreate, so it is live before any
        // APDU is processed.
        service = Robolectric.buildService(ManifestHceService.class).create().get();
    }

    @After
    public void stop() {
        // The bus comes from getInstance(context) and is not rebuilt per test, so without this a
        // receiver from an earlier test would keep adding events to its own list.
        EventBus.getInstance(context).unregister(receiver, HceConnectionEvent.class);
        EventBus.getInstance(context).unregister(receiver, NetworkConnectionEvent.class);
    }

    /** Puts the endpoint record and one key on the key applet, as the server's commands would. */
    private void personalizeWithAKey() throws Exception {
        ReaderSession session = keys.openReaderSession();
        byte[] metadata = new Metadata(true, "door-1", "").toBytes();
        // Key record layout: identifier length 06, the identifier, length 04, four key bytes 01 02
        // 03 04, then the metadata bytes.
        byte[] adf = HexUtils.toBytes("06" + HexUtils.toHex(OID) + "0401020304" + HexUtils.toHex(metadata));
        // INS 10 writes the key record; INS 1A on the next line writes the encoded endpoint
        // record, and both must return a valid status.
        assertTrue(session.process(new ApduCommand(0x80, 0x10, 0, 0, adf)).isValidStatus());
        assertTrue(session.process(new ApduCommand(0x80, 0x1A, 0, 0, CardKeyStorage.encode(new EndpointInfo(true,
                Environment.INTEGRATION.code(), "SEOS-1", "INTEGRATION", "https://endpoint.invalid/", "user",
                null, null, null, null)))).isValidStatus());
        session.close();
    }

    /**
     * Precondition: the response holds at least two bytes, or the indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private static byte[] statusOf(byte[] response) {
        return new byte[]{response[response.length - 2], response[response.length - 1]};
    }

    private void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due,
        // which is how lease and session timeouts pass in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void manifestRegistersTheServiceForTheKeyAppletsAid() throws Exception {
        ResolveInfo found = null;
        // Scans every service the package declares for the host APDU interface, with meta-data so
        // the AID resource id can be read.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(
                new Intent(HostApduService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            // Matches on the base HceService class name, not on the test subclass; if several
            // entries matched, the last one would win.
            if (info.serviceInfo.name.equals(HceService.class.getName())) {
                found = info;
            }
        }
        assertNotNull(found);
        assertEquals(Manifest.permission.BIND_NFC_SERVICE, found.serviceInfo.permission);
        XmlResourceParser xml = context.getResources().getXml(found.serviceInfo.metaData.getInt(HostApduService.SERVICE_META_DATA));
        String aid = null;
        for (int type = xml.next(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
            if (type == XmlResourceParser.START_TAG && xml.getName().equals("aid-filter")) {
                // Keeps the android:name of the last aid-filter tag; if the XML has none, aid
                // stays null and the comparison below throws.
                aid = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
        }
        // Compared case-insensitively because the XML may spell the hex digits in either case.
        assertEquals(HexUtils.toHex(SeosConstants.getSeosAppletAid()).toUpperCase(), aid.toUpperCase());
    }

    /** Job 1. */
    @Test
    public void readerGetsTheKeyAppletsAnswersWhileTheServiceHoldsTheKeys() throws Exception {
        // With neither endpoint record nor key on the applet, the service gives no answer at all.
        assertNull("no endpoint, no keys", service.processCommandApdu(SELECT, null));
        personalizeWithAKey();

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false);
        assertNull("no HCE, and readers are not to be tried with the screen off", service.processCommandApdu(SELECT, null));
        // The two-argument parameters are in force from here on; the HCE feature stays switched
        // off, yet the select further down is answered.
        parameters = new NfcParameters(TIMEOUT, true);

        // A plain object stands in for a second holder of the token.
        Object ble = new Object();
        assertTrue(token.tryAcquire(ble));
        assertNull("BLE holds the keys", service.processCommandApdu(SELECT, null));
        // Twenty-one seconds of clock pass while the other holder still owns the token.
        idle(21_000);
        assertNull("BLE has held the keys too long: the token refuses with an exception", service.processCommandApdu(SELECT, null));
        // Release must come from the same owner object that acquired the token.
        token.release(ble);

        assertArrayEquals(OK, service.processCommandApdu(SELECT, null));
        // A successful select makes the service the token's owner.
        assertTrue(token.isOwner(service));
        byte[] listed = service.processCommandApdu(LIST, null);
        assertArrayEquals(OK, statusOf(listed));
        assertTrue(HexUtils.toHex(listed).contains(HexUtils.toHex(OID)));

        // Link loss ends the session and gives the token back.
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        assertFalse(token.isOwner(service));
        assertNull("the keys are leased out for a while after a session", service.processCommandApdu(SELECT, null));
        // After two seconds the lease has run out and a new select succeeds again.
        idle(2_000);
        assertArrayEquals(OK, service.processCommandApdu(SELECT, null));
        idle(TIMEOUT);
        assertFalse("the timeout closed the second session", token.isOwner(service));
    }

    /** Job 2, HCE: opened, info on each status word other than 9000, closed with the reason; the session's length. */
    @Test
    public void hceSessionPostsItsConnectionEvents() throws Exception {
        personalizeWithAKey();
        assertArrayEquals(OK, service.processCommandApdu(SELECT, null));
        // A select for another application's AID gets 6A82 and, as the event list shows, an INFO
        // event.
        assertArrayEquals("another application's AID", HexUtils.toBytes("6A82"),
                service.processCommandApdu(HexUtils.toBytes("00A4040007A000000003101000"), null));
        // CLA 80, INS 14, P1 01, P2 00, length 06 and six zero bytes: a key identifier the applet
        // does not hold.
        byte[] unknownKey = HexUtils.toBytes("8014010006" + HexUtils.toHex(new byte[6]));
        assertArrayEquals("the key applet's session stays open", HexUtils.toBytes("6A82"),
                service.processCommandApdu(unknownKey, null));
        // A one-byte command cannot be parsed as an APDU; it still gets 6A82 and produces the
        // unknown-error INFO event.
        assertArrayEquals("a command the session can't take", HexUtils.toBytes("6A82"),
                service.processCommandApdu(new byte[]{0x00}, null));
        service.onDeactivated(HostApduService.DEACTIVATION_DESELECTED);
        // Runs posted tasks so the queued events reach the receiver before they are counted.
        idle(0);

        // Five events in order: opened, INFO for the foreign AID, INFO for the unknown key, INFO
        // for the one-byte command, closed; the third is not checked.
        assertEquals(5, events.size());
        HceConnectionEvent opened = (HceConnectionEvent) events.get(0);
        HceConnectionEvent refused = (HceConnectionEvent) events.get(1);
        HceConnectionEvent failed = (HceConnectionEvent) events.get(3);
        HceConnectionEvent closed = (HceConnectionEvent) events.get(4);
        assertEquals(ReaderConnectionEventType.OPENED, opened.getEventType());
        assertEquals(ReaderConnectionEventType.INFO, refused.getEventType());
        assertEquals(ReaderConnectionInfoType.INFO_FILE_NOT_FOUND, refused.getInfoType());
        assertEquals(ReaderConnectionInfoType.INFO_UNKNOWN_ERROR, failed.getInfoType());
        assertEquals(ReaderConnectionEventType.CLOSED, closed.getEventType());
        assertEquals(HostApduService.DEACTIVATION_DESELECTED, closed.getReason());
        // Closing the session tracks a duration event as the last analytics entry.
        assertEquals(Event.Kind.DURATION, analytics.get(analytics.size() - 1).getKind());
    }

    /** Job 2, network reader: the same session reports to the event bus under the reader's id. */
    @Test
    public void networkReaderSessionPostsItsConnectionEvents() throws Exception {
        personalizeWithAKey();
        // The session reports through a source carrying the reader id, which is then stamped on
        // each network event.
        ReaderSession session = SeosReaderSessionKt.openReaderSession(keys,
                new ConnectionEventSource("reader-7", EventBus.getInstance(context)));
        assertArrayEquals(OK, session.process(ApduCommand.parse(SELECT)).toBytes());
        // 6D00, instruction not supported, for INS EE; any status other than 9000 becomes an INFO
        // event.
        assertArrayEquals(HexUtils.toBytes("6D00"), session.process(ApduCommand.parseHexString("80EE0000")).toBytes());
        session.close();
        idle(0);

        // Only network events arrive in this test, so each element can be cast: opened, one INFO
        // for the 6D00, closed.
        assertEquals(3, events.size());
        for (Object event : events) {
            assertEquals("reader-7", ((NetworkConnectionEvent) event).getSource());
        }
        assertEquals(ReaderConnectionEventType.OPENED, ((NetworkConnectionEvent) events.get(0)).getEventType());
        assertEquals(ReaderConnectionInfoType.INFO_UNKNOWN_ERROR, ((NetworkConnectionEvent) events.get(1)).getInfoType());
        assertEquals(ReaderConnectionEventType.CLOSED, ((NetworkConnectionEvent) events.get(2)).getEventType());
    }
}
