/*
 * Declares what a settings store must supply: registration state, device capabilities, sync and
 * update times kept per ID or globally, a checksum, and account, token and device details.
 */
package app.codec;

public interface SettingsStore {

    boolean isRegistered();

    long getRegisteredTime();

    boolean isHceCapable();

    boolean isBleCapable();

    boolean isNfcEnabled();

    String createEndpointName();

    void saveLastSync(String seosId, long timestamp);

    long getLastUpdate();

    void setLastUpdate(long timestamp);

    boolean isSeosReady();

    boolean isAuthorized();

    String getAccessToken();

    String getDeviceModel();

    void setDebugMode(boolean debugMode) throws IllegalAccessException, NoSuchMethodException;

    void registerIfSupported();

    String getInvitationCode() throws IllegalAccessException, NoSuchMethodException;

    String getMobileSdkVersion();

    /**
     * MobileKeysMonitor calls this with the cached endpoint's Seos ID on a matching preference
     * change, and writes the result into that endpoint info as its last server sync time.
     */
    long getLastSync(String seosId);

    void setInvitationCode(String invitationCode) throws IllegalAccessException, NoSuchMethodException;

    String getOsVersion();

    String getUserId() throws IllegalAccessException, NoSuchMethodException;

    void setUserId(String userId);

    String getSimOperator();

    String getApiKey();

    String getDeviceManufacturer();

    String getEndpointName();

    String getPushProvider();

    String getOpenMobileApi();

    boolean isRootDetected();

    String getLanguage();

    long getChecksum();

    void saveChecksum(long checksum);
}
