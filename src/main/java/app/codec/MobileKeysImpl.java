package app.codec;

/** The facade as the storage codecs see it: its analytics sink. */
public interface MobileKeysImpl {
    /**
     * Returns the analytics sink, whatever the name says.
     */
    AnalyticsSink getKeyStore();
}
