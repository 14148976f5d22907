package app.codec;

/** The facade as the reader-opening parts see it: its analytics sink. */
public interface KeyStoreMobileKeys {
    AnalyticsSink getNotifier();
}
