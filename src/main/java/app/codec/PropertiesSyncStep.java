package app.codec;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.UpdateProperties;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.Adler32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesSyncStep implements CommandProcessor {

    private final static Logger LOG = LoggerFactory.getLogger(NetworkHttpClient.class);

    private final HttpClient httpClient;
    private final MobileKeysCallback callback;
    private final EndpointContext endpointContext;
    private final ApplicationProperty[] properties;


    public PropertiesSyncStep(HttpClient httpClient, MobileKeysCallback callback, EndpointContext endpointContext, ApplicationProperty... properties) {

        this.httpClient = httpClient;
        this.callback = callback;
        this.endpointContext = endpointContext;
        this.properties = properties;
    }

    private long checksum(Map<EndpointApiProperty, String> properties) {

        long checksum;
        Adler32 adler = new Adler32();

        for (String v : properties.values()) {

            if (v == null || v.isEmpty())
                continue;

            adler.update(v.getBytes(Charset.forName(StringDecoder.decodeWithGuard("", '\u00fc', '\u0005'))));
        }

        checksum = adler.getValue();

        return checksum;
    }

    private String buildUrl() {

        return MessageFormatter.formatTriple(
                endpointContext.getEndpointInfo().getDirectDownloadURL(),
                endpointContext.getEndpointInfo().getSeosId(),
                endpointContext.getSettings().getLanguage()
        );
    }

    @Override
    public FragmentSource execute() {

        Map<EndpointApiProperty, String> props = EndpointPropertiesBuilder.buildEndpointProperties(
                endpointContext.getEndpointInfo(),
                endpointContext.getSettings(),
                endpointContext.getApiConfiguration(),
                properties);
        long checksum = checksum(props);
        if (endpointContext.getSettings().getChecksum() != checksum) {

            try {

                String body = new Gson().toJson(new UpdateProperties().withProperties(props));
                ApiResponse response = httpClient.fetchWithBody(buildUrl(), body, HttpClient.Method.UPDATE);
                if (response.isSuccess()) {

                    endpointContext.getSettings().saveChecksum(checksum);
                    if (endpointContext.getEndpointInfo().isPersonalized()) {
                        endpointContext.getSettings().saveLastSync(
                                endpointContext.getEndpointInfo().getSeosId(),
                                System.currentTimeMillis());
                    }

                } else {

                    return new CallbackResult(callback, new ApiException(InternalErrorCode.INTERNAL_ERROR, StringDecoder.decodeWithGuard("", '*', '\u0001') + response.getStatusCode() + StringDecoder.decodeAndIntern("", '\u00fa', '\u0017', '\u0001') + response.getBody()));
                }
            } catch (NetworkException e) {
                e.getMessage();
                return new CallbackResult(callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
            }
        }

        return new CallbackResult(callback);
    }
}
