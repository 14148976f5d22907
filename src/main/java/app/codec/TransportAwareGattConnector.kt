package app.codec

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

/**
 * GATT connector for API level 23 with transport selection.
 */
@TargetApi(23)
open class TransportAwareGattConnector(
    context: Context,
    scheduler: Scheduler,
    serviceUuidPairs: Map<Int, UuidPair>,
    sessionListener: SessionListener,
    connectionConfig: ConnectionConfig,
    profileType: ConnectionConfig.ProfileType
) : GattConnectorApi21(
    context,
    scheduler,
    serviceUuidPairs,
    sessionListener,
    connectionConfig,
    profileType
) {

    /**
     * Connects to device with the provided GATT callback.
     *
     * Passes the configured transport flags to connectGatt.
     */
    override fun connectGatt(device: BluetoothDevice, gattCallback: BaseGattCallback): BluetoothGatt? =
        device.connectGatt(
            context,
            connectionSettings.autoConnect(),
            gattCallback,
            connectionSettings.transportFlags()
        )
}
