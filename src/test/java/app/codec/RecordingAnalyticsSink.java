package app.codec;

import java.util.ArrayList;
import java.util.List;

/** An analytics sink for tests: it keeps the events it is handed. */
final class RecordingAnalyticsSink implements AnalyticsSink {
    /**
     * Events are kept in the order they arrive, and tests read the list directly.
     */
    final List<Event> events = new ArrayList<>();

    /**
     * Every call except trackEvent is accepted and does nothing.
     */
    public void setDeviceId(String deviceId) {
    }

    public void registerProperties() {
    }

    public void trackEvent(Event event) {
        events.add(event);
    }

    public void timeEvent(Event.Kind kind) {
    }

    public void provisionKey(String keyId, int index) {
    }
}
