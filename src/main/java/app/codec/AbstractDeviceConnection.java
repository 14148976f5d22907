/*
 * Runs a fragmented request and response exchange with one BLE device, leaving the abstract hooks
 * to subclasses. matchesDevice adopts a device, creates the session, starts timer A and may queue
 * a first request, and getPendingData hands queued fragments out one at a time. onDataReceived
 * parses incoming fragments into the assembler and, once complete, wraps them through the session
 * to either queue them for sending or call processResponse. Timer C spans from the first outgoing
 * fragment to completion and timer D the gap between incoming fragments. matchesDevice must run
 * before the data, abort and timeout callbacks, since it creates the session they use.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDeviceConnection implements DeviceListener, TimeoutScheduler.TimeoutListener<DeviceEvent> {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractDeviceConnection.class);

    /**
     * GATT peer object for which this connection is created.
     */
    private Device device;
    /**
     * Copied from the config in matchesDevice; while true, onStatusChanged treats each status
     * value as the new fragment MTU.
     */
    private boolean mtuNegotiated = false;

    /**
     * Responsible for fragmenting the APDUs.
     */
    private final ApduFragmenter fragmenter;

    /**
     * Performs the timing operations of this connection.
     */
    private final TimeoutScheduler exchangeTimer;

    /**
     * Assembles the received fragments.
     */
    private final ResponseAssembler responseAssembler;

    /**
     * Holds the fragments that are handed out next.
     */
    private final ApduCursor fragmentCursor;

    /**
     * The session used to wrap outgoing data.
     */
    private ReaderTransaction session;

    private final ChannelSource sessionFactory;

    private final Scheduler scheduler;

    private final ConnectionConfig config;

    /**
     * Receives the frames and data passed through this connection.
     */
    private final PacketSink readerDelegate;

    public AbstractDeviceConnection(PacketSink readerDelegate, ApduFragmenter fragmenter, ChannelSource sessionFactory, Scheduler scheduler, ConnectionConfig config, ResponseAssembler responseAssembler, ApduCursor fragmentCursor, TimeoutScheduler exchangeTimer) {
        this.readerDelegate = readerDelegate;
        this.fragmenter = fragmenter;
        this.sessionFactory = sessionFactory;
        this.scheduler = scheduler;
        this.config = config;
        this.responseAssembler = responseAssembler;
        this.fragmentCursor = fragmentCursor;
        this.exchangeTimer = exchangeTimer;
    }

    /**
     * Wraps the fully assembled incoming data through the session; if the session still expects a
     * response, both forms go to processResponse, otherwise the wrapped bytes are fragmented into
     * the cursor for getPendingData.
     */
    private void sendRequest() {
        byte[] data = this.responseAssembler.build();
        byte[] processed = this.session.wrap(data);
        if (this.session.needsResponse()) {
            processResponse(data, processed);
        } else {
            this.fragmentCursor.loadBytes(processed, getFragmenter());
        }
    }

    @Override
    public void onAbort(DeviceEvent event, long timestamp) {
        String eventName = event.name;
        Long.valueOf(timestamp);
        this.exchangeTimer.resetAll();
        onWaitingForResponse();
        getReaderDelegate().sendFrame(event, timestamp);
        this.session.close();
    }

    public abstract void onFragmentsDone();

    public abstract boolean canRetry();

    @Override
    public void onDisconnected() {
        this.exchangeTimer.stopTimerA();
    }

    @Override
    public boolean matchesDevice(Device candidate) {
        candidate.address();
        // With no command pending, any candidate is accepted and a fresh exchange begins,
        // replacing the previous device and session.
        if (!hasPendingCommand()) {
            this.device = candidate;
            this.mtuNegotiated = this.config.shouldNegotiateMtu();
            this.exchangeTimer.init(this.scheduler, this, this.config.getConnectionTimeout(), this.config.getDisconnectionTimeout(), this.config.getApduTimeout(), this.config.getApduFragmentTimeout());
            this.session = this.sessionFactory.createSession();
            this.exchangeTimer.startTimerA();
            // The start request is queued only when canRetry() holds; otherwise the cursor is left
            // as it was.
            if (canRetry()) {
                byte[] request = this.session.startRequest();
                this.fragmentCursor.loadBytes(request, this.fragmenter);
            }
            return true;
        }
        Device current = this.device;
        // While a command is pending, only the same device address can match, and only before the
        // first queued fragment has been handed out; an empty cursor never counts as at start.
        if (current == null || !current.address().equals(candidate.address())) {
            return false;
        }
        return this.fragmentCursor.isAtStart();
    }

    public ReaderTransaction getSession() {
        return this.session;
    }

    @Override
    public boolean isOpenable() {
        return !this.fragmentCursor.isExhausted();
    }

    public ApduFragmenter getFragmenter() {
        return this.fragmenter;
    }

    public ApduCursor getFragmentCursor() {
        return this.fragmentCursor;
    }

    @Override
    public boolean hasPendingCommand() {
        ReaderTransaction current = this.session;
        return current != null && current.isPending();
    }

    public abstract void onWaitingForResponse();

    public PacketSink getReaderDelegate() {
        return this.readerDelegate;
    }

    @Override
    public void onTimeout() {
        // Discards the timers, session, partial response, queued fragments and adopted device of
        // the timed-out exchange.
        this.exchangeTimer.resetAll();
        this.session.close();
        this.responseAssembler.clear();
        this.fragmentCursor.clear();
        this.device = null;
        this.exchangeTimer.stopTimerB();
    }

    @Override
    public void onStatusChanged(int status) {
        if (this.mtuNegotiated) {
            this.fragmenter.setMtu(status);
        }
    }

    public abstract void processResponse(byte[] data, byte[] processed);

    public ConnectionConfig getConfig() {
        return this.config;
    }

    @Override
    public void onDataReceived(byte[] input) {
        // When no request is in progress and the session expects a response, the input is dropped;
        // otherwise a new request is started before the input is handled.
        if (!this.session.isPending()) {
            if (this.session.needsResponse()) {
                HexUtils.toHex(input);
                return;
            }
            this.session.startRequest();
        }
        HexUtils.toHex(input);
        getReaderDelegate().sendEot(input);
        this.exchangeTimer.stopTimerD();
        ApduFragment fragment = this.fragmenter.parse(input);
        // A fragment marked last ends the exchange at once: its payload goes to the delegate as
        // the response and the device is released, bypassing the assembler.
        if (fragment.isLast()) {
            this.exchangeTimer.stopTimerC();
            new ResponseApdu(fragment.getPayload()).setData(this.config.getEotPayload());
            onFragmentsDone();
            this.device = null;
            getReaderDelegate().sendResponse(fragment.getPayload());
            return;
        }
        this.responseAssembler.add(fragment);
        // Non-last fragments accumulate until the assembler reports completion, which triggers
        // sendRequest.
        if (this.responseAssembler.isComplete()) {
            this.exchangeTimer.stopTimerC();
            sendRequest();
        } else {
            this.exchangeTimer.startTimerD();
        }
    }

    public abstract void onResponseFragment(ApduFragment fragment);

    public TimeoutScheduler getExchangeTimer() {
        return this.exchangeTimer;
    }

    @Override
    public byte[] getPendingData() {
        // Returns null once every queued fragment is sent. Timer C starts only for the first
        // fragment of a batch: with three queued, the first call starts it and the next two do
        // not.
        if (isOpenable()) {
            boolean isAtStart = this.fragmentCursor.isAtStart();
            ApduFragment next = this.fragmentCursor.next();
            onResponseFragment(next);
            if (isAtStart) {
                this.exchangeTimer.startTimerC();
            }
            byte[] bytes = next.toBytes();
            getReaderDelegate().writeData(bytes);
            return bytes;
        }
        return null;
    }
}
