/*
 * Callbacks for one BLE session: opening it for a device, state changes, timeouts, updates and
 * completed receives.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface SessionCallback {

    DeviceListener openSession(DeviceInfo deviceInfo);

    void onStateChanged(SessionState state);

    void onTimeout();

    void onSessionUpdate(DeviceInfo deviceInfo, SessionState state);

    void onReceiveCompleted();
}
