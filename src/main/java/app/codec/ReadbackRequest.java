package app.codec;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** A key's readback report: its external id and identifier, posted to the key's readback URL. */
public class ReadbackRequest {
    /**
     * LinkedHashMap keeps externalId ahead of identifier in the JSON body.
     */
    private final Map<String, String> report = new LinkedHashMap<>();

    public ReadbackRequest(KeyStorage keyStorage, String externalId, String identifier) {
        report.put("externalId", externalId);
        report.put("identifier", identifier);
    }

    public void send(String url) throws NetworkException {
        ApiResponse response = new NetworkHttpClient().fetchWithBody(url, new Gson().toJson(report), HttpClient.Method.POST);
        // Any non-success status becomes a NetworkException carrying the status code.
        if (!response.isSuccess()) {
            throw new NetworkException("readback refused: " + response.getStatusCode());
        }
    }
}
