package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/** Asks the server for this endpoint's pending key updates and carries out the commands it answers with. */
public class UpdateTask extends SeosCommandTask {
    public UpdateTask(String url, String seosId, SettingsStore storage, HttpClient connection, KeyStorage secureElement,
            MobileKeysCallback callback, AnalyticsSink analytics) {
        super(url, seosId, storage, connection, secureElement, callback, analytics);
    }

    @Override
    public ApiResponse executeRequest(HttpClient connection) throws NetworkException {
        // A GET with no body, sent to the same path that UnregisterTask POSTs to.
        return connection.fetch(MessageFormatter.formatOptionalSuffix(getAppId(), getDeviceId(), null, getKeyId()),
                HttpClient.Method.GET);
    }
}
