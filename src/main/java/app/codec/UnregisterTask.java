package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/** Tells the server this endpoint leaves, and carries out the commands it answers with (revoke, uninstall). */
public class UnregisterTask extends SeosCommandTask {
    public UnregisterTask(String url, String seosId, SettingsStore storage, HttpClient connection, KeyStorage secureElement,
            MobileKeysCallback callback, AnalyticsSink analytics) {
        super(url, seosId, storage, connection, secureElement, callback, analytics);
    }

    @Override
    public ApiResponse executeRequest(HttpClient connection) throws NetworkException {
        // This uses the same formatted path as UpdateTask, but sends it as a POST with an empty
        // body.
        return connection.fetchWithBody(MessageFormatter.formatOptionalSuffix(getAppId(), getDeviceId(), null, getKeyId()),
                "", HttpClient.Method.POST);
    }
}
