/*
 * Immutable value pairing a service UUID, name and priority with a communication profile. The
 * profile version, payload and RSSI settings are not stored here; each getter reads them from the
 * profile on every call.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;
import com.assaabloy.mobilekeys.api.ble.profile.CommunicationProfileVersion;

import java.util.UUID;

public class Advertisement {
    private final UUID serviceUuid;
    private final CommunicationProfile profile;
    private final String name;
    private final Integer priority;

    public Advertisement(UUID serviceUuid, CommunicationProfile profile, String name, Integer priority) {
        this.serviceUuid = serviceUuid;
        this.profile = profile;
        this.name = name;
        this.priority = priority;
    }

    public CommunicationProfile getProfile() {
        return this.profile;
    }

    public CommunicationProfileVersion getProfileVersion() {
        return this.profile.getCommunicationVersion();
    }

    public UUID getServiceUuid() {
        return this.serviceUuid;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The priority is a boxed Integer, and the constructor stores whatever it is given, including
     * null.
     */
    public Integer getPriority() {
        return this.priority;
    }

    public byte[] getProfileData() {
        return this.profile.getPayload();
    }

    public RssiConfiguration getRssiConfiguration() {
        return this.profile.getRssiConfiguration();
    }
}
