/*
 * Receives events of a session with a ProximityDevice: its start and end with their SessionState,
 * state changes, and received packets. onPacketReceived returns a boolean result to the caller.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface SessionListener {
    boolean onPacketReceived(ProximityDevice proximityDevice, int value);

    void onSessionEnded(ProximityDevice proximityDevice, SessionState sessionState);

    void onSessionStarted(ProximityDevice proximityDevice, SessionState sessionState);

    void onStateChanged(SessionState sessionState);
}
