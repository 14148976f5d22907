package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/** First step of a transaction: the analytics sink registers its properties afresh from the settings. */
public class AnalyticsPropertiesTask implements CommandProcessor {
    private final MobileKeysCallback callback;
    private final AnalyticsSink notifier;

    public AnalyticsPropertiesTask(MobileKeysCallback callback, AnalyticsSink notifier, SettingsStore settings) {
        this.callback = callback;
        this.notifier = notifier;
    }

    @Override
    public FragmentSource execute() {
        // Without a sink the step is skipped, but the callback result is still returned.
        if (notifier != null) {
            notifier.registerProperties();
        }
        return new CallbackResult(callback);
    }
}
