package app.codec;

public interface SettingsStore {

    boolean isRegistered();

    long getRegisteredTime();

    boolean hasPendingKeys();

    boolean isLocked();

    boolean isSynced();

    String getSyncToken();

    void storeTimestamp(String key, long timestamp);

    long getLastUpdate();

    void setLastUpdate(long timestamp);

    boolean isSeosReady();

    boolean isAuthorized();

    String getAccessToken();

    String getRefreshToken();

    void setDebugMode(boolean debugMode) throws IllegalAccessException, NoSuchMethodException;

    void clearSeosState();

    String getDeviceId() throws IllegalAccessException, NoSuchMethodException;

    String getSeosVersion();

    long parseSeosId(String seosId);

    void setSeosId(String seosId) throws IllegalAccessException, NoSuchMethodException;

    String getTenant();

    String getUserId() throws IllegalAccessException, NoSuchMethodException;

    void setUserId(String userId);

    String getServerUrl();

    String getApiKey();

    String getRegion();

    String getEndpointName();

    String getPushProvider();

    String getOpenMobileApi();

    boolean isRootDetected();

    String getLanguage();

    long getChecksum();

    void saveChecksum(long checksum);
}
