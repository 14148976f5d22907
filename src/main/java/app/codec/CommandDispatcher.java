package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.List;

/**
 * Runs the start-up checks of what the SDK has stored, in order. A check that fails stops the run: its failure is
 * reported to the analytics sink and, when there is one, to the callback.
 */
public class CommandDispatcher implements CommandProcessor {
    private final List<? extends CommandItem> steps;
    private final AnalyticsSink notifier;
    private final MobileKeysCallback callback;

    public CommandDispatcher(List<? extends CommandItem> steps, AnalyticsSink notifier) {
        this(steps, notifier, null);
    }

    public CommandDispatcher(List<? extends CommandItem> steps, AnalyticsSink notifier, MobileKeysCallback callback) {
        this.steps = steps;
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public FragmentSource execute() {
        for (CommandItem step : steps) {
            try {
                // The returned Result is not inspected, so FAILED lets later steps run; only an
                // ApiException stops the run.
                step.checkState();
            } catch (ApiException e) {
                if (notifier != null) {
                    notifier.trackEvent(new ApiExceptionEvent(e));
                }
                // Without a callback the caller gets false; with one, the callback receives the
                // exception.
                return callback == null ? new BooleanFlag(false) : new CallbackResult(callback, e);
            }
        }
        // An empty step list reaches here and reports success.
        return callback == null ? new BooleanFlag(true) : new CallbackResult(callback);
    }
}
