package app.codec;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the endpoint property map from an {@link EndpointContext}.
 */
public final class EndpointPropertiesBuilder {
    private static final String ssdDiversificationData = null;
    private static String scratchStringA = "";
    private static String scratchStringB = "";

    static {
        scratchStringA = StringDecoder.decodeAndIntern(scratchStringA, '\u009f', '÷', '\u0000');
        scratchStringB = StringDecoder.decodeAndIntern(scratchStringB, '\u0085', 'ï', '\u0001');
    }

    private EndpointPropertiesBuilder() {
    }

    public static Map<EndpointApiProperty, String> buildProperties(
            EndpointContext ctx,
            ApplicationProperty... applicationProperties) {

        return buildEndpointProperties(ctx.getEndpointInfo(), ctx.getSettings(), ctx.getApiConfiguration(), applicationProperties);

    }

    private static void addApplicationProperties(ApplicationProperty[] additionalApplicationProperties, Map<EndpointApiProperty, String> endpointProperties) {
        if (additionalApplicationProperties != null) {
            ApplicationProperty[] properties = additionalApplicationProperties;
            int count = additionalApplicationProperties.length;

            for (int index = 0; index < count; ++index) {
                ApplicationProperty additionalApplicationProperty = properties[index];
                if (additionalApplicationProperty.key() == ApplicationProperty.Key.PUSH_ID) {
                    endpointProperties.put(EndpointApiProperty.PUSH_ID, additionalApplicationProperty.value());
                }
            }
        }

    }

    private static void addSecureElementDefaults(Map<EndpointApiProperty, String> endpointProperties) {
        endpointProperties.put(EndpointApiProperty.SECURE_ELEMENT_TYPE, StringDecoder.decodeAndIntern("", '\u008e', 'L', '\u0003'));
        endpointProperties.put(EndpointApiProperty.SSD_DIVERSIFICATION_DATA, ssdDiversificationData);
        endpointProperties.put(EndpointApiProperty.SECURE_ELEMENT_ISSUER_ID, StringDecoder.decodeWithGuard("", '}', '\u0003'));
    }

    private static void addEndpointInfo(EndpointInfo endpointInfo, Map<EndpointApiProperty, String> endpointProperties) {
        if (endpointInfo != null) {
            endpointProperties.put(EndpointApiProperty.HASH_ALG, String.valueOf(endpointInfo.getHashAlgorithm().algorithmId()));
            endpointProperties.put(EndpointApiProperty.ENC_ALG, String.valueOf(endpointInfo.getEncryptionAlgorithm().algorithmId()));
            endpointProperties.put(EndpointApiProperty.FILE_SYSTEM_SIZE, endpointInfo.getAllocatedFileSystemSize());
            endpointProperties.put(EndpointApiProperty.SEOS_VERSION, endpointInfo.getEndpointAppVersion());
            endpointProperties.put(EndpointApiProperty.TOOLS_VERSION, endpointInfo.getToolsVersion());
            endpointProperties.put(EndpointApiProperty.FILE_SYSTEM_VERSION, endpointInfo.getFileSystemVersion());
            if (!endpointInfo.isPersonalized()) {
                endpointProperties.put(EndpointApiProperty.SNMP_USERNAME, endpointInfo.getUsername());
            }

            if (endpointInfo.getSeosId() != null && !endpointInfo.getSeosId().equals(StringDecoder.decodeWithGuard("", 'c', '\u0000'))) {
                endpointProperties.put(EndpointApiProperty.ENDPOINT_ID, endpointInfo.getSeosId());
            }
        }

    }

    public static Map<EndpointApiProperty, String> buildEndpointProperties(EndpointInfo endpointInfo, SettingsStore settingsStore, ApiConfiguration apiConfiguration, ApplicationProperty[] additionalApplicationProperties) {
        TreeMap<EndpointApiProperty, String> endpointProperties = new TreeMap<>();
        addApiConfiguration(apiConfiguration, endpointProperties);
        addApplicationProperties(additionalApplicationProperties, endpointProperties);
        addDeviceInfo(settingsStore, endpointProperties);
        addEndpointInfo(endpointInfo, endpointProperties);

        addSecureElementDefaults(endpointProperties);
        return endpointProperties;
    }

    private static void addApiConfiguration(ApiConfiguration apiConfiguration, Map<EndpointApiProperty, String> endpointProperties) {
        endpointProperties.put(EndpointApiProperty.APPLICATION_VERSION, apiConfiguration.applicationDescription());
        endpointProperties.put(EndpointApiProperty.APPLICATION_ID, apiConfiguration.applicationId());
    }

    private static void addDeviceInfo(SettingsStore settingsStore, Map<EndpointApiProperty, String> endpointProperties) {
        endpointProperties.put(EndpointApiProperty.OS_VERSION, settingsStore.getOsVersion());
        endpointProperties.put(EndpointApiProperty.PUSH_PROVIDER, settingsStore.getPushProvider());
        endpointProperties.put(EndpointApiProperty.BLE_CAPABILITY, Boolean.toString(settingsStore.isBleCapable()));
        endpointProperties.put(EndpointApiProperty.HCE_CAPABILITY, Boolean.toString(settingsStore.isHceCapable()));
        endpointProperties.put(EndpointApiProperty.NFC_CAPABILITY, Boolean.toString(false));
        endpointProperties.put(EndpointApiProperty.OPEN_MOBILE_API, settingsStore.getOpenMobileApi());
        endpointProperties.put(EndpointApiProperty.DEVICE_MANUFACTURER, settingsStore.getDeviceManufacturer());
        endpointProperties.put(EndpointApiProperty.DEVICE_MODEL, settingsStore.getDeviceModel());
        endpointProperties.put(EndpointApiProperty.SIM_OPERATOR, settingsStore.getSimOperator());
        endpointProperties.put(EndpointApiProperty.ROOT_DETECTED, Boolean.toString(settingsStore.isRootDetected()));
        endpointProperties.put(EndpointApiProperty.MOBILE_SDK_VERSION, settingsStore.getMobileSdkVersion());
        endpointProperties.put(EndpointApiProperty.ACCESS_TOKEN, settingsStore.getAccessToken());
    }
}
