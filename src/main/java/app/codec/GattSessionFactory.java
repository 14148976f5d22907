/*
 * Picks a GATT session implementation by the device's Android API level, checking from the newest
 * level down: O (26) and above, M (23) and above, Lollipop (21) and above, and otherwise the
 * legacy connector. All four implementations receive the same arguments.
 */
package app.codec;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

public class GattSessionFactory {

    public GattSession createSession(Context context, Scheduler handler,
            Map<Integer, UuidPair> profileUuids,
            SessionListener sessionListener,
            ConnectionConfig connectionConfig,
            ConnectionConfig.ProfileType profileType) {
        // The order of checks decides the result: a device on API 28 matches this first branch,
        // while one on API 24 falls through to the M branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new GattConnectorApi26(context, handler, profileUuids, sessionListener, connectionConfig, profileType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new TransportAwareGattConnector(context, handler, profileUuids, sessionListener, connectionConfig,
                    profileType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new GattConnectorApi21(context, handler, profileUuids, sessionListener, connectionConfig, profileType);
        }
        return new LegacyGattConnector(context, handler, profileUuids, sessionListener, connectionConfig,
                profileType);
    }
}
