package app.codec;

/** Records peripheral-mode openings in the analytics store. */
public class KeyStoreCallback extends ScanStoreRef {
    /**
     * Openings are recorded through the sink handed to ScanStoreRef.
     */
    public KeyStoreCallback(AnalyticsSink analytics) {
        super(analytics);
    }
}
