/*
 * Delivers a single outcome to a MobileKeysCallback: with an error it reports a failed
 * transaction, and without one a completed transaction.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * Reports a transaction outcome to a {@link MobileKeysCallback}.
 */
public class CallbackResult implements FragmentSource {

    private final MobileKeysCallback callback;
    private final ApiException error;

    public CallbackResult(MobileKeysCallback callback) {
        this(callback, null);
    }

    public CallbackResult(MobileKeysCallback callback,
            ApiException e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public void reset() {
        if (error != null)
        {
            // The library exception is built from the stored error's code, cause and status, so
            // the callback sees the same failure details.
            MobileKeysException ex = new MobileKeysException(error.getErrorCode(), error.getCause(), error.getErrorStatus());
            callback.handleMobileKeysTransactionFailed(ex);
        }
        else
        {
            callback.handleMobileKeysTransactionCompleted();
        }
    }

    @Override
    public boolean hasMore() {
        // True only when no error was given, which is also the case where reset reports
        // completion.
        return error == null;
    }

}
