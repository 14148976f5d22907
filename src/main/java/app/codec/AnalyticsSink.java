/*
 * Interface for receiving a device id, registered properties, tracked and timed events, and key
 * provisioning.
 */
package app.codec;

public interface AnalyticsSink {
    void setDeviceId(String deviceId);
    void registerProperties();
    void trackEvent(Event event);
    void timeEvent(Event.Kind kind);
    void provisionKey(String keyId, int index) throws IllegalAccessException, NoSuchMethodException;
}
