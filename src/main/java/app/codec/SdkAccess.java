package app.codec;

/** What the SDK's own parts reach on the facade besides the public api. */
public interface SdkAccess {
    AnalyticsSink getNotifier();

    void scheduleReadback();
}
