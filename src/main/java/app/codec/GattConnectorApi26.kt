/*
 * Opens GATT connections through the API 26 connectGatt overload. Besides the autoConnect flag,
 * this overload also passes the transport and PHY flags read from the connection settings, so a
 * connection can be tied to one transport and physical layer. All other connection behaviour is
 * inherited from TransportAwareGattConnector.
 */
package app.codec

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

@TargetApi(26)
class GattConnectorApi26(context: Context,
                         scheduler: Scheduler,
                         connectionData: Map<Int, UuidPair>,
                         sessionListener: SessionListener,
                         settings: ConnectionConfig,
                         transportType: ConnectionConfig.ProfileType
)
    : TransportAwareGattConnector(
        context,
        scheduler,
        connectionData,
        sessionListener,
        settings,
        transportType
) {
    override fun connectGatt(device: BluetoothDevice, callback: BaseGattCallback): BluetoothGatt? {
        return device.connectGatt(context,
                connectionSettings.autoConnect(),
                callback,
                connectionSettings.transportFlags(),
                connectionSettings.physicalFlags())
    }
}
