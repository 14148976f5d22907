/*
 * Runs the end-of-transmission step of a device connection, building on the shared fragment
 * cursor, fragmenter, session, config and timers of its base class. While waiting, it queues a
 * state-four response; once a response arrives, it rebuilds the reply from the session's status
 * word and the configured EOT payload. The last reply fragment then starts timer B.
 */
package app.codec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EotSession extends AbstractDeviceConnection {
    private static final Logger LOG = LoggerFactory.getLogger(EotSession.class);

    public EotSession(PacketSink readerDelegate, ApduFragmenter fragmenter, ChannelSource session, Scheduler scheduler, ConnectionConfig config, ResponseAssembler callback, ApduCursor fragmentCursor, TimeoutScheduler timerScheduler) {
        super(readerDelegate, fragmenter, session, scheduler, config, callback, fragmentCursor, timerScheduler);
    }

    @Override
    public void onFragmentsDone() {
    }

    @Override
    public void onWaitingForResponse() {
        // Queues a placeholder state-four response, so the cursor has something to fragment before
        // the real status is known.
        getFragmentCursor().loadRequest(new ResponseApdu(ResponseApdu.STATE_FOUR), getFragmenter());
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public void processResponse(final byte[] requestBuffer, final byte[] responseBuffer) {
        // The status comes from the session's stored status word, not from the two buffers passed
        // in.
        ResponseApdu responseApdu = ResponseApdu.fromStatusWord(getSession().getStatusWord());
        responseApdu.setData(getConfig().getEotPayload());
        // On success the sink is only flushed; any other status word is forwarded as-is so the
        // peer sees the failure code.
        if (responseApdu.getStatus() == ResponseApdu.STATE_SUCCESS) {
            getReaderDelegate().flush();
        } else {
            getReaderDelegate().sendStatus(getSession().getStatusWord());
        }
        getFragmentCursor().loadRequest(responseApdu, getFragmenter());
    }

    @Override
    public void onResponseFragment(final ApduFragment fragment) {
        if (fragment.isLast()) {
            // Timer B starts once, after the final fragment of the reply, not on each fragment.
            getExchangeTimer().startTimerB();
        }
    }
}
