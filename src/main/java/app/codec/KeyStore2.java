package app.codec;

public interface KeyStore2 {
    void setDeviceId(String deviceId);
    void clearKeys();
    void addKey(Event event);
    void addKeyEntry(Event.Kind credentialType);
    void provisionKey(String keyId, int index) throws IllegalAccessException, NoSuchMethodException;
}
