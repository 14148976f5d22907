package app.codec;

import java.util.ArrayList;
import java.util.List;

/** An analytics sink for tests: it keeps the events it is handed. */
final class RecordingKeyStore implements KeyStore2 {
    final List<Event> events = new ArrayList<>();

    public void setDeviceId(String deviceId) {
    }

    public void clearKeys() {
    }

    public void addKey(Event event) {
        events.add(event);
    }

    public void addKeyEntry(Event.Kind kind) {
    }

    public void provisionKey(String keyId, int index) {
    }
}
