/*
 * Runs each SDK job through the facade that MobileKeysApi returns, over the software card and its
 * key applet, with test doubles around it: a proxy settings store backed by a map, a
 * pending-request list, an HTTP client that records each request and turns an address java.net.URL
 * rejects into NetworkException, and a recording analytics sink. initialize() builds the SDK
 * before every test, and send() writes key and endpoint records to the applet through reader
 * sessions. Outcome turns the asynchronous callbacks into a value by idling the main looper, and
 * workerStop catches failures that escape the SDK's worker thread. The last two tests build update
 * and setup tasks directly, feeding them canned answers from Server.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of the key SDK through MobileKeysApi.getInstance().getMobileKeys(), with the software card and its key
 * applet. The settings, pending-request store, HTTP client and analytics of the app's start stop on hidden strings
 * (see AppStartTest), so they are stood in for here; the HTTP double fails on an address that can't be parsed as
 * the real client does.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileKeysJobsTest {
    /**
     * The two identifiers differ only in their last byte, so listing order and per-key state can
     * be told apart.
     */
    private static final byte[] OID_1 = {0x2B, 0x06, 0x01, 0x04, 0x01, 0x01};
    private static final byte[] OID_2 = {0x2B, 0x06, 0x01, 0x04, 0x01, 0x02};

    /**
     * Concurrent map because the SDK's worker thread calls the settings proxy while the test
     * thread reads and writes the same entries.
     */
    private final Map<String, Object> stored = new ConcurrentHashMap<>();
    /**
     * Each entry is method, address and payload joined by single spaces, so an empty address shows
     * up as two spaces in a row.
     */
    private final List<String> requested = new ArrayList<>();
    /**
     * The same list the SDK gets; a test adds to it to change what isEndpointSetupComplete
     * reports.
     */
    private final LinkedList<PendingRequest> pending = new LinkedList<>();
    private final HttpClient http = new HttpClient() {
        @Override
        public ApiResponse fetch(String uri, Method method) throws NetworkException {
            // Sends an empty accept value and a null payload, so a GET to an empty address is
            // recorded as "GET  null".
            return execute(uri, "", null, method);
        }

        @Override
        public ApiResponse execute(String uri, String accept, String payload, Method method) throws NetworkException {
            // Recorded before the address check, so requests that fail are still counted.
            requested.add(method + " " + uri + " " + payload);
            try {
                // An empty address throws MalformedURLException here, which is wrapped in
                // NetworkException and surfaces to callers as SERVER_COMMUNICATION_FAILED.
                new URL(uri);
            } catch (Exception e) {
                throw new NetworkException(e.getMessage(), e);
            }
            // Any address that does parse fails the test, because no request is expected to reach
            // a real address.
            throw new AssertionError("no address is expected to be known: " + uri);
        }

        @Override
        public Function0<ApiResponse> fetchDeferred(String uri, Method method) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ApiResponse fetchWithBody(String uri, String body, Method method) throws NetworkException {
            // The body goes through as the payload, so a POST with an empty body to an empty
            // address is recorded as "POST  ".
            return execute(uri, "", body, method);
        }
    };
    private final RecordingAnalyticsSink analytics = new RecordingAnalyticsSink();
    private final StartupStepFactory startupChecks = new StartupSteps(RuntimeEnvironment.getApplication(), analytics);
    private final ApiConfiguration configuration = new ApiConfiguration.Builder().setApplicationId("app.id")
            .setApplicationDescription("1.0").setEnvironment(Environment.INTEGRATION).build();
    private MobileKeys keys;

    /** Settings kept in a map: the invitation code, timestamps and checksum as written, fixed device values. */
    static SettingsStore settings(Map<String, Object> stored) {
        // Every call is answered from the map; setters and getters are paired by key, and unlisted
        // getters get fixed defaults.
        return (SettingsStore) Proxy.newProxyInstance(SettingsStore.class.getClassLoader(), new Class[]{SettingsStore.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setInvitationCode":
                        case "saveChecksum":
                        case "setUserId":
                            // Each of these three setters stores its single argument under its own
                            // method name, which is where the matching getters look.
                            stored.put(method.getName(), args[0]);
                            return null;
                        case "saveLastSync":
                            // Saved under "timestamp " plus the first argument, while getLastSync
                            // reads "lastSync " plus its argument, so a test plants sync times
                            // under the second prefix and checks saves under the first.
                            stored.put("timestamp " + args[0], args[1]);
                            return null;
                        case "getInvitationCode":
                            return stored.get("setInvitationCode");
                        case "getChecksum":
                            // A missing checksum reads as 0; the Long default matches the boxed
                            // value the proxy has to return.
                            return stored.getOrDefault("saveChecksum", 0L);
                        case "getLastSync":
                            return stored.getOrDefault("lastSync " + args[0], 0L);
                        case "getEndpointName":
                            return "endpoint-1";
                        case "isSeosReady":
                            // Marks that the SDK reached this check, then blocks on the "hold"
                            // latch if one is stored, which keeps a transaction running until the
                            // test counts the latch down.
                            stored.put("checked", true);
                            if (stored.containsKey("hold")) {
                                ((CountDownLatch) stored.get("hold")).await();
                            }
                            return stored.getOrDefault("seosReady", false);
                        default:
                            Class<?> type = method.getReturnType();
                            // Default for every other method: false for boolean, 0 for long,
                            // "android" for String, null for anything else.
                            return type == boolean.class ? false : type == long.class ? 0L : type == String.class ? "android" : null;
                    }
                });
    }

    /** Builds the SDK over the software card as its start does, with settings kept in a map, and returns its facade. */
    static MobileKeys initializeFacade(AnalyticsSink analytics) {
        // A fresh map, an empty pending list and no HTTP client; the configuration sets only the
        // application id.
        MobileKeysApi.getInstance().initialize(new ApiConfiguration.Builder().setApplicationId("app.id").build(),
                settings(new HashMap<>()), new LinkedList<>(), null, analytics,
                new StartupSteps(RuntimeEnvironment.getApplication(), analytics));
        return MobileKeysApi.getInstance().getMobileKeys();
    }

    /** Waits for the callback, which the SDK calls on the main thread. */
    static class Outcome implements MobileKeysCallback {
        /**
         * Null until a callback arrives, then true on success or false on failure; volatile
         * because the callback and the test may run on different threads.
         */
        volatile Boolean completed;
        volatile MobileKeysException failure;

        @Override
        public void handleMobileKeysTransactionCompleted() {
            completed = true;
        }

        @Override
        public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
            failure = exception;
            completed = false;
        }

        Outcome await() throws InterruptedException {
            // Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper
            // each round so posted callbacks run; it returns even if nothing arrived, leaving the
            // check to the caller.
            for (int i = 0; i < 500 && completed == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }

        MobileKeysApiErrorCode failedWith() throws InterruptedException {
            await();
            // Fails the test unless the failure callback ran, so failure is set before its error
            // code is read.
            assertEquals(Boolean.FALSE, completed);
            return failure.getErrorCode();
        }
    }

    /** Answers each request with the next of the given responses, whatever its address, and keeps what was sent. */
    static class Server implements HttpClient {
        final List<String> sent = new ArrayList<>();
        private final LinkedList<ApiResponse> answers;

        Server(ApiResponse... answers) {
            // Copied into a list the server consumes one answer at a time; once the answers run
            // out, poll returns null.
            this.answers = new LinkedList<>(List.of(answers));
        }

        @Override
        public ApiResponse fetch(String uri, Method method) {
            // Passes a null body, so a GET is recorded as "GET null" with one space.
            return fetchWithBody(uri, null, method);
        }

        @Override
        public ApiResponse execute(String uri, String accept, String payload, Method method) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Function0<ApiResponse> fetchDeferred(String uri, Method method) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ApiResponse fetchWithBody(String uri, String body, Method method) {
            // Records the method and body only, not the address, since the tasks under test get
            // their addresses from their own arguments.
            sent.add(method + " " + body);
            return answers.poll();
        }
    }

    @Before
    public void initialize() {
        // JUnit makes a new instance per test, so each test starts with an empty map, pending list
        // and request log.
        MobileKeysApi.getInstance().initialize(configuration, settings(stored), pending, http, analytics, startupChecks);
        keys = MobileKeysApi.getInstance().getMobileKeys();
    }

    /** Sends the key applet one command through a reader session, as the server's commands reach it. */
    private void send(int ins, byte[] data) throws MobileKeysException {
        // One session per command, opened and closed around it; the status must be valid or the
        // test stops here.
        ReaderSession session = keys.openReaderSession();
        assertTrue(session.process(new ApduCommand(0x80, ins, 0, 0, data)).isValidStatus());
        session.close();
        // Runs what the SDK posted to the main thread after the command, such as listener
        // notifications, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installKey(byte[] oid, String externalId) throws MobileKeysException {
        byte[] metadata = new Metadata(true, externalId, "").toBytes();
        // Layout: identifier length, identifier, length 4, four key bytes, metadata; for a
        // six-byte identifier and m metadata bytes that is 12 + m bytes, with the length 4 at
        // index 7 and the metadata starting at index 12.
        byte[] data = new byte[2 + oid.length + 4 + metadata.length];
        data[0] = (byte) oid.length;
        System.arraycopy(oid, 0, data, 1, oid.length);
        data[1 + oid.length] = 4;
        System.arraycopy(new byte[]{1, 2, 3, 4}, 0, data, 2 + oid.length, 4);
        System.arraycopy(metadata, 0, data, 6 + oid.length, metadata.length);
        send(0x10, data);
    }

    private void personalize() throws MobileKeysException {
        // INS 1A writes the endpoint record, which carries the endpoint id later used to key sync
        // times.
        send(0x1A, CardKeyStorage.encode(new EndpointInfo(true, Environment.INTEGRATION.code(), "SEOS-1", "INTEGRATION",
                "https://endpoint.invalid/", "user", null, null, null, null)));
    }

    /** Job 1. MessageFormatter.java:44: the setup address is a hidden pattern, so the first POST goes to "". */
    @Test
    public void endpointSetupRefusesBadCodesAndStopsOnTheHiddenSetupAddress() throws Exception {
        Outcome malformed = new Outcome();
        // A code with the wrong shape fails at once with UNKNOWN_INVITATION_CODE.
        keys.endpointSetup(malformed, "not-a-code");
        assertEquals(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE, malformed.failedWith());

        Outcome otherEnvironment = new Outcome();
        // A well-formed code is refused too when its first character does not match this
        // environment; the next check proves neither attempt sent a request.
        keys.endpointSetup(otherEnvironment, "1ABC-DEFG-HIJK-LMNO");
        assertEquals(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE, otherEnvironment.failedWith());
        assertTrue(requested.isEmpty());

        Outcome setup = new Outcome();
        // This code passes the check, so the request is built and sent to the empty setup address,
        // which fails as SERVER_COMMUNICATION_FAILED.
        keys.endpointSetup(setup, "5ABC-DEFG-HIJK-LMNO", new ApplicationProperty(ApplicationProperty.Key.PUSH_ID, "push-7"));
        assertEquals(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED, setup.failedWith());
        // The invitation code is saved before the request goes out, so it stays stored even though
        // the request fails.
        assertEquals("5ABC-DEFG-HIJK-LMNO", stored.get("setInvitationCode"));
        assertEquals(1, requested.size());
        // POST to an empty address with a JSON payload that carries the application id and the
        // push id property.
        assertTrue(requested.get(0), requested.get(0).startsWith("POST  {"));
        assertTrue(requested.get(0), requested.get(0).contains("\"PUSH_ID\":\"push-7\""));
        assertTrue(requested.get(0), requested.get(0).contains("\"APPLICATION_ID\":\"app.id\""));
        assertFalse(keys.isEndpointSetupComplete());

        // Once an endpoint record with environment code 3 is on the applet, the same code that
        // just got past the check is refused.
        send(0x1A, CardKeyStorage.encode(new EndpointInfo(true, 3, "SEOS-1", "", "", "", null, null, null, null)));
        Outcome otherEndpoint = new Outcome();
        keys.endpointSetup(otherEndpoint, "5ABC-DEFG-HIJK-LMNO");
        assertEquals(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE, otherEndpoint.failedWith());
    }

    /**
     * Job 2. A new endpoint has nothing to sync. A set-up one runs the start-up check of its stored state, which
     * stops a start-up that is not in order; then PropertiesSyncStep.java:46 names the checksum's charset with a
     * hidden string: IllegalCharsetNameException escapes and the callback is never told.
     */
    @Test
    public void applicationStartupCompletesForANewEndpointAndStopsOnTheHiddenChecksumCharset() throws Exception {
        Outcome fresh = new Outcome();
        keys.applicationStartup(fresh);
        // With no endpoint record on the applet, startup completes without any request.
        assertEquals(Boolean.TRUE, fresh.await().completed);

        personalize();
        // With a record on the applet and the ready flag set, the start-up check fails with
        // INTERNAL_ERROR and tracks an ApiExceptionEvent.
        stored.put("seosReady", true);
        Outcome notInOrder = new Outcome();
        keys.applicationStartup(notInOrder);
        assertEquals(MobileKeysApiErrorCode.INTERNAL_ERROR, notInOrder.failedWith());
        assertTrue(analytics.events.get(analytics.events.size() - 1) instanceof ApiExceptionEvent);

        stored.put("seosReady", false);
        Outcome startup = new Outcome();
        // With the ready flag cleared, the job gets past the check and its worker throws
        // IllegalCharsetNameException, which workerStop catches.
        workerStop(IllegalCharsetNameException.class, () -> keys.applicationStartup(startup));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback was never called: no request was sent and no checksum was saved.
        assertNull(startup.completed);
        assertTrue(requested.isEmpty());
        assertNull(stored.get("saveChecksum"));
    }

    /** Runs the job and waits for the SDK's worker to stop on a failure of the given type, which nothing catches. */
    static Throwable workerStop(Class<? extends Throwable> type, Runnable job) throws InterruptedException {
        BlockingQueue<Throwable> stops = new LinkedBlockingQueue<>();
        // The previous default handler is kept so the finally block can put it back even when the
        // wait fails.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stops.add(e));
        try {
            job.run();
            // Waits up to five seconds for each uncaught failure, skips failures of other types,
            // and returns the first one of the wanted type.
            for (Throwable stop; (stop = stops.poll(5, TimeUnit.SECONDS)) != null; ) {
                if (type.isInstance(stop)) {
                    return stop;
                }
            }
            throw new AssertionError("the worker did not stop on " + type.getName());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Job 3. Update and unregister need a set-up endpoint; their address is a hidden pattern (MessageFormatter.java:57). */
    @Test
    public void updateAndUnregisterStopOnTheHiddenEndpointAddress() throws Exception {
        Outcome notSetUp = new Outcome();
        keys.endpointUpdate(notSetUp);
        // Without an endpoint record the job fails with ENDPOINT_NOT_SETUP before any request is
        // made.
        assertEquals(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP, notSetUp.failedWith());

        personalize();
        Outcome update = new Outcome();
        keys.endpointUpdate(update);
        assertEquals(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED, update.failedWith());
        Outcome unregister = new Outcome();
        keys.unregisterEndpoint(unregister);
        assertEquals(MobileKeysApiErrorCode.SERVER_COMMUNICATION_FAILED, unregister.failedWith());
        // The update fetch records method GET, an empty address and a null payload, "GET  null";
        // unregister records POST, an empty address and an empty payload, "POST  ".
        assertEquals(List.of("GET  null", "POST  "), requested);
    }

    /**
     * Job 4. Keys installed on the key applet are listed, disabled, and give one-time passwords, but not while the SDK
     * is busy with a transaction.
     */
    @Test
    public void keysOnTheSecureElement() throws Exception {
        assertFalse(keys.isEndpointSetupComplete());
        installKey(OID_1, "door-1");
        installKey(OID_2, "door-2");

        List<MobileKey> listed = keys.listMobileKeys();
        assertEquals(2, listed.size());
        // Keys are listed in the order they were installed; the identifier's value is the hex of
        // the identifier bytes.
        assertEquals("door-1", listed.get(0).getExternalId());
        assertEquals(HexUtils.toHex(OID_2), listed.get(1).getIdentifier().value());

        // Deactivating and activating change the applet's state, as each fresh listing shows.
        keys.deactivateKey(listed.get(0));
        assertFalse(keys.listMobileKeys().get(0).isActivated());
        keys.activateKey(listed.get(0));
        assertTrue(keys.listMobileKeys().get(0).isActivated());

        assertTrue(keys.generateOtp(listed.get(1)).matches("[0-9]{6}"));
        // Generating one OTP moves that key's counter from 0 to 1 and leaves the other key's
        // counter at 0.
        assertEquals(1, keys.getOtpCounter(listed.get(1)));
        assertEquals(0, keys.getOtpCounter(listed.get(0)));

        personalize();
        assertEquals("SEOS-1", keys.getEndpointInfo().getSeosId());
        assertTrue(keys.isEndpointSetupComplete());
        pending.add(new PendingRequest("https://endpoint.invalid/ack", "{}", HttpClient.Method.PUT));
        // A pending request is enough to make setup read as incomplete again, even with the
        // endpoint record in place.
        assertFalse("a request the server has not acknowledged", keys.isEndpointSetupComplete());

        CountDownLatch hold = new CountDownLatch(1);
        stored.put("hold", hold);
        // Startup reaches isSeosReady on the worker thread and blocks there on the latch, keeping
        // the transaction open.
        keys.applicationStartup(new Outcome());
        // Waits up to about five seconds for the worker to reach the check before trying an OTP.
        for (int i = 0; i < 500 && !stored.containsKey("checked"); i++) {
            Thread.sleep(10);
        }
        try {
            keys.generateOtp(listed.get(1));
            fail("no OTP while a transaction runs");
        } catch (MobileKeysException expected) {
            assertEquals(MobileKeysApiErrorCode.SDK_BUSY, expected.getErrorCode());
        } finally {
            // Counted down in finally, so the blocked worker is released whether or not the
            // assertion holds.
            hold.countDown();
        }
    }

    /** CommandResultChecker: the applet's refusal of an unknown key reaches the caller with its status word. */
    @Test
    public void activatingAKeyTheAppletDoesNotHoldFails() throws Exception {
        try {
            // The applet holds no key with this identifier, so the command's status word comes
            // back in the exception.
            keys.activateKey(new MobileKey(new Oid(OID_1), new Metadata(false, "", "")));
            fail();
        } catch (SecureElementException expected) {
            assertEquals(StatusWord.FILE_NOT_FOUND, expected.getStatusWord());
        }
    }

    /**
     * Job 5. A listener is told of new keys (bit 2) and of a changed endpoint (bit 1), until it is removed. The
     * monitor also listens to the settings' preferences.
     */
    @Test
    public void listenersAreToldOfChanges() throws Exception {
        List<Integer> changes = new ArrayList<>();
        MobileKeysListener listener = changes::add;
        keys.addListener(listener);
        // Endpoint info and the key list are each read once before any change is made.
        keys.getEndpointInfo();
        keys.listMobileKeys();
        installKey(OID_1, "door-1");
        personalize();
        // The key write reports 2 and the endpoint record reports 1, in the order the writes
        // happened.
        assertEquals(List.of(2, 1), changes);
        assertEquals(1, keys.listMobileKeys().size());

        keys.removeListener(listener);
        installKey(OID_2, "door-2");
        // After removal the list is unchanged, though the second key is installed.
        assertEquals(List.of(2, 1), changes);
        assertEquals(2, keys.listMobileKeys().size());

        // a changed setting sets the endpoint's last sync time from the settings; since Android 11 clearing
        // preferences tells their listeners with no key, which changes nothing
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        // The facade, cast to the monitor, is the listener for the preferences file named
        // "settings".
        preferences.registerOnSharedPreferenceChangeListener((MobileKeysMonitor) keys);
        // Planted under the key getLastSync reads for the endpoint id written by personalize.
        stored.put("lastSync SEOS-1", 42L);
        // Committing any key makes the monitor reread the sync time, so 42 is returned.
        preferences.edit().putLong("sync", 1L).commit();
        assertEquals(42L, keys.getEndpointInfo().getLastServerSyncTime());
        stored.put("lastSync SEOS-1", 43L);
        // The planted value is now 43, but clearing the preferences triggers no reread, so the
        // reported time stays 42.
        preferences.edit().clear().commit();
        assertEquals(42L, keys.getEndpointInfo().getLastServerSyncTime());
    }

    /**
     * SeosCommandTask: the server's ISSUE command carries APDUs for the key applet; they are sent, acknowledged with
     * the applet's responses, and an event is counted.
     */
    @Test
    public void updateCommandsFromTheServerReachTheKeyApplet() throws Exception {
        byte[] metadata = new Metadata(true, "door-9", "").toBytes();
        // Layout with a one-byte key: identifier length 6, the identifier, length 1, key byte 9,
        // metadata, which starts at index 9.
        byte[] data = new byte[2 + OID_1.length + 1 + metadata.length];
        data[0] = (byte) OID_1.length;
        System.arraycopy(OID_1, 0, data, 1, OID_1.length);
        data[1 + OID_1.length] = 1;
        data[2 + OID_1.length] = 9;
        System.arraycopy(metadata, 0, data, 3 + OID_1.length, metadata.length);
        // An ISSUE command whose one APDU writes that key record with INS 10.
        String issue = "{\"seosCommandType\":\"ISSUE\",\"commandId\":\"c1\",\"snmpApdus\":[\""
                + HexUtils.toHex(new ApduCommand(0x80, 0x10, 0, 0, data).toBytes()) + "\"]}";
        // The first answer, 200 with the command, goes to the GET; the second, 204, goes to the
        // PUT acknowledgement.
        Server server = new Server(new ApiResponse(200, issue), new ApiResponse(204, null));
        KeyStorage card = new CardKeyStorage(new ExecutorCardService());
        Outcome outcome = new Outcome();
        // Runs on the calling thread; completed is read below without idling, so the callback has
        // already run when execute() returns.
        FragmentSource result = new UpdateTask("https://endpoint.invalid/", "SEOS-1", settings(stored), server, card, outcome,
                analytics).execute();
        result.reset();

        assertEquals(Boolean.TRUE, outcome.completed);
        // The GET carries no body; the PUT reports the command status and the applet's 9000
        // response.
        assertEquals(List.of("GET null", "PUT {\"commandStatus\":\"OK\",\"responseApdus\":[\"9000\"]}"), server.sent);
        assertEquals("door-9", new AdfKeyLister(card).getKeys().get(0).getExternalId());
        assertTrue(analytics.events.get(0) instanceof CounterEvent);
        // A successful update saves the sync time for the endpoint id, under the "timestamp " key
        // of the settings double.
        assertTrue(stored.containsKey("timestamp SEOS-1"));
    }

    /**
     * EndpointSetupTask: a 404 to the first POST is an unknown invitation code. A command in the answer stops at
     * SetupCommandParser.java:34, whose type field has a hidden name: NullPointerException escapes execute().
     */
    @Test
    public void setupAnswersFollowTheProtocol() throws Exception {
        KeyStorage card = new CardKeyStorage(new ExecutorCardService());
        // The context wraps the endpoint record read from a card that holds none yet.
        EndpointContext context = new EndpointContext(new EndpointInfoReader(card, null, Environment.INTEGRATION).read(),
                settings(stored), configuration, card);
        Outcome outcome = new Outcome();
        // The first run consumes the 404, the second the 200 with a POLL command.
        Server server = new Server(new ApiResponse(404, null), new ApiResponse(200, "{\"commandType\":\"POLL\"}"));
        new EndpointSetupTask(pending, Environment.INTEGRATION, server, "5ABC-DEFG-HIJK-LMNO", outcome, context, analytics,
                settings(stored)).execute().reset();
        assertEquals(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE, outcome.failure.getErrorCode());
        try {
            new EndpointSetupTask(pending, Environment.INTEGRATION, server, "5ABC-DEFG-HIJK-LMNO", outcome, context,
                    analytics, settings(stored)).execute();
            fail();
        } catch (NullPointerException expected) {
            // Each run sent exactly one request before stopping, two in all.
            assertEquals(2, server.sent.size());
        }

        // an answer without commands ends the setup, and the endpoint's user name becomes the user id
        card.setEndpointInfo(new EndpointInfo(true, Environment.INTEGRATION.code(), "SEOS-1", "INTEGRATION",
                "https://endpoint.invalid/", "user", null, null, null, null));
        Outcome done = new Outcome();
        // A 200 with no body carries no commands, which ends the setup; the endpoint record now
        // holds the user name.
        new EndpointSetupTask(pending, Environment.INTEGRATION, new Server(new ApiResponse(200, null)), "5ABC-DEFG-HIJK-LMNO",
                done, context, analytics, settings(stored)).execute().reset();
        assertEquals(Boolean.TRUE, done.await().completed);
        assertEquals("user", stored.get("setUserId"));
    }
}
