package app.codec;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;

/** Reads the endpoint record from the secure element; an endpoint that holds none is a new, unset-up one. */
public class EndpointInfoReader {
    private final KeyStorage keyStorage;
    private final Environment environment;

    /**
     * The settings argument is not kept.
     */
    public EndpointInfoReader(KeyStorage keyStorage, SettingsStore settings, Environment environment) {
        this.keyStorage = keyStorage;
        this.environment = environment;
    }

    public EndpointInfo read() {
        EndpointInfo info = keyStorage.getEndpointInfo();
        if (info != null) {
            return info;
        }
        // -1 is used as the environment code when no environment was given.
        return new EndpointInfo(false, environment == null ? -1 : environment.code(), null, null, null, null,
                null, null, null, null);
    }

    /** The endpoint record after setup; refused when the setup left the endpoint unpersonalized. */
    public EndpointInfo validate() {
        EndpointInfo info = read();
        // read never returns null, so only the personalized flag decides the outcome.
        if (!info.isPersonalized()) {
            throw new ApiException(InternalErrorCode.ENDPOINT_NOT_SETUP);
        }
        return info;
    }
}
