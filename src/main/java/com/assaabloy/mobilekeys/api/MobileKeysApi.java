package com.assaabloy.mobilekeys.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.codec.AdfKeyLister;
import app.codec.AnalyticsTracker;
import app.codec.StartupSteps;
import app.codec.CardKeyStorage;
import app.codec.ConnectionEventSource;
import app.codec.PendingRequest;
import app.codec.DefaultHttpClient;
import app.codec.DeviceSettings;
import app.codec.EventBus;
import app.codec.EventBuffer;
import app.codec.EventStatistics;
import app.codec.ExecutorCardService;
import app.codec.HttpClient;
import app.codec.AnalyticsSink;
import app.codec.EndpointInfoReader;
import app.codec.MobileKeysMonitor;
import app.codec.PreferenceQueue;
import app.codec.ReaderConnection;
import app.codec.SeosReaderSessionKt;
import app.codec.SerialKeyContext;
import app.codec.StartupStepFactory;
import app.codec.SettingsStore;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.tsm.Environment;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The SDK's entry point: the app initializes it once, then gets its keys and its reader connection controller. */
public class MobileKeysApi {
    private static final Logger LOG = LoggerFactory.getLogger(MobileKeysApi.class);
    /**
     * Created eagerly. Every field below is read and written only inside this instance's
     * synchronized methods.
     */
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;
    /**
     * Set only when an initialize call fails, while mobileKeys is null; every successful
     * initialize clears it.
     */
    private Throwable initializationError;

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the SDK with its settings, pending-request store, HTTP client and analytics. A failure to create them
     * is kept: the SDK stays uninitialized and {@link #getMobileKeys()} reports it.
     */
    public synchronized void initialize(Context context, ApiConfiguration configuration) {
        // LinkageError is caught too, so a missing class or native library leaves the SDK
        // uninitialized instead of crashing the caller.
        try {
            DeviceSettings settings = new DeviceSettings(context);
            Queue<PendingRequest> pendingRequests = new PreferenceQueue(context);
            HttpClient httpClient = new DefaultHttpClient();
            // The same DeviceSettings object fills both settings parameters of the tracker.
            AnalyticsSink analytics = new AnalyticsTracker(context, settings, settings, configuration.applicationId(),
                    new EventParameters(null),
                    Arrays.asList(new EventStatistics(context, configuration.applicationId()), new EventBuffer()));
            initialize(configuration, settings, pendingRequests, httpClient, analytics, new StartupSteps(context, analytics));
            // The cast holds because the call above has just set mobileKeys to a
            // MobileKeysMonitor. It must stay after that call.
            settings.registerPreferenceListener((MobileKeysMonitor) mobileKeys);
        } catch (Exception | LinkageError e) {
            LOG.error("Mobile keys SDK not initialized", e);
            // A failed re-initialize also drops a facade that an earlier call set.
            mobileKeys = null;
            initializationError = e;
        }
    }

    /**
     * Creates the SDK as {@link #initialize(Context, ApiConfiguration)} does, and the reader connection controller that
     * scans for and opens readers over BLE, NFC and the network; a network reader's session posts its events on the bus.
     */
    public synchronized void initialize(Context context, ApiConfiguration configuration, ScanConfiguration scanConfiguration,
            NfcParameters nfcParameters, NetworkParameters networkParameters) {
        // If this fails, the controller below is still built, and opening a network reader then
        // throws IllegalStateException from getMobileKeys().
        initialize(context, configuration);
        EventBus eventBus = EventBus.getInstance(context);
        // getMobileKeys() runs when a network reader is opened, not now, so it uses the facade
        // current at that time.
        readerConnectionController = new ReaderConnection(context, scanConfiguration, nfcParameters,
                new NetworkReaderController(networkParameters, readerId -> SeosReaderSessionKt.openReaderSession(
                        getMobileKeys(), new ConnectionEventSource(readerId, eventBus))));
    }

    /** Hands in a facade and a reader connection controller that are already built. */
    public synchronized void initialize(MobileKeys mobileKeys, ReaderConnectionController readerConnectionController) {
        // Neither argument is checked; a null mobileKeys leaves isInitialized() false with no
        // error to report.
        this.mobileKeys = mobileKeys;
        this.readerConnectionController = readerConnectionController;
        initializationError = null;
    }

    /**
     * Creates the facade over the software card with the given settings, pending-request store, HTTP client, analytics
     * sink and start-up session factory, and runs the stored-data migrations first on its worker; callbacks and change
     * listeners run on the main thread.
     */
    public synchronized void initialize(ApiConfiguration configuration, SettingsStore settings, Queue<PendingRequest> pendingRequests,
            HttpClient httpClient, AnalyticsSink analytics, StartupStepFactory startupSteps) {
        // Posting to a main-looper handler is how callbacks and listeners reach the main thread;
        // post's boolean result is dropped.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Executor mainExecutor = mainHandler::post;
        CardKeyStorage keyStorage = new CardKeyStorage(new ExecutorCardService());
        // A configuration without an environment gets Environment.NONE.
        Environment environment = configuration.environment() != null ? configuration.environment() : Environment.NONE;
        SerialKeyContext keyContext = new SerialKeyContext(mainExecutor);
        MobileKeysMonitor monitor = new MobileKeysMonitor(keyStorage, keyContext, configuration,
                pendingRequests, analytics, settings, null, startupSteps, new AdfKeyLister(keyStorage),
                new EndpointInfoReader(keyStorage, settings, environment), mainExecutor, httpClient);
        // Set before the migration is queued, so storage changes made by the migration reach the
        // monitor.
        keyStorage.setListener(monitor);
        // Queued before mobileKeys is published, so work the app queues later on keyContext runs
        // after it.
        keyContext.submit(() -> startupSteps.createMigration().execute());
        mobileKeys = monitor;
        initializationError = null;
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    /** The keys; refused until the SDK is initialized, with the failure that stopped it, if any. */
    public synchronized MobileKeys getMobileKeys() {
        if (mobileKeys == null) {
            // The cause is the last initialize failure, or null when initialize was never called.
            throw new IllegalStateException("Mobile keys SDK is not initialized", initializationError);
        }
        return mobileKeys;
    }

    /** The reader connection controller; none unless the SDK was initialized with a scan configuration. */
    public synchronized ReaderConnectionController getReaderConnectionController() {
        // Null until an initialize overload that sets it has run.
        return readerConnectionController;
    }
}
