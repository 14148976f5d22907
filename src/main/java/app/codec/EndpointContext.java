package app.codec;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

/**
 * Holds the endpoint info, settings, API configuration and key storage.
 */
public class EndpointContext {

    /** Endpoint information. */
    private final EndpointInfo endpointInfo;

    /** Settings store. */
    private final SettingsStore settings;

    /** Api configuration. */
    private final ApiConfiguration apiConfiguration;

    /** Key storage. */
    private final KeyStorage keyStorage;

    /**
     * Constructor.
     *
     * @param endpointInfo      Endpoint info
     * @param settings          Settings store
     * @param apiConfiguration  Api configuration
     * @param keyStorage        Key storage
     */
    public EndpointContext(
            final EndpointInfo endpointInfo,
            final SettingsStore settings,
            final ApiConfiguration apiConfiguration,
            final KeyStorage keyStorage
    ) {
        this.endpointInfo = endpointInfo;
        this.settings = settings;
        this.apiConfiguration = apiConfiguration;
        this.keyStorage = keyStorage;
    }

    /**
     * Get setting store.
     *
     * @return Current setting store
     */
    public SettingsStore getSettings() {
        return settings;
    }

    /**
     * Get API configuration.
     *
     * @return API configuration
     */
    public ApiConfiguration getApiConfiguration() {
        return apiConfiguration;
    }

    /**
     * Get key storage.
     *
     * @return Key storage
     */
    public KeyStorage getKeyStorage() {
        return keyStorage;
    }

    /**
     * Returns endpoint info.
     *
     * @return EndpointInfo for the endpoint of this context
     */
    public EndpointInfo getEndpointInfo() {
        return endpointInfo;
    }
}
