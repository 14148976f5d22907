/*
 * Opens GATT connections through the API 21 connectGatt overload, which takes only the configured
 * autoConnect flag, and adds MTU negotiation and connection-priority requests on top of
 * LegacyGattConnector. Each of these requests first records a matching session state and then
 * calls BluetoothGatt. Reconnect attempts are passed on to the channel when one is set.
 */
package app.codec

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@TargetApi(21)
open class GattConnectorApi21(
    context: Context,
    scheduler: Scheduler,
    connectionData: Map<Int, UuidPair>,
    sessionListener: SessionListener,
    settings: ConnectionConfig,
    transportType: ConnectionConfig.ProfileType
) : LegacyGattConnector(
    context,
    scheduler,
    connectionData,
    sessionListener,
    settings,
    transportType) {

    private val log: Logger = LoggerFactory.getLogger(GattConnectorApi21::class.java)!!

    override fun connectGatt(device: BluetoothDevice,
                             callback: BaseGattCallback): BluetoothGatt? {
        // Create new GATT connection
        return device.connectGatt(context,
            connectionSettings.autoConnect(),
            callback)
    }

    /**
     * Returns false and leaves the session state alone when MTU negotiation is turned off.
     * Otherwise it returns whether BluetoothGatt accepted the request.
     */
    override fun requestLargerMtu(gatt: BluetoothGatt): Boolean {
        if (!connectionSettings.shouldNegotiateMtu()) {
            return false
        }

        setSessionState(SessionState.REQUESTING_MTU_UPDATE)

        // Request the largest ATT MTU
        return gatt.requestMtu(517)
    }

    override fun onReconnectAttempt(tries: Int) {
        // The channel is nullable, so with no channel set the attempt count is dropped.
        channel?.onReconnectAttempt(tries)
    }

    override fun setConnectionPriority(gatt: BluetoothGatt, connectionPriority: Int) {
        // A value of -1 means no priority request, so the method returns before the session state
        // changes.
        if (connectionPriority == -1) {
            return
        }
        GattErrors.connectionPriorityToString(connectionPriority)

        setSessionState(SessionState.REQUEST_CONNECTION_PRIORITY)

        gatt.requestConnectionPriority(connectionPriority)
    }
}
