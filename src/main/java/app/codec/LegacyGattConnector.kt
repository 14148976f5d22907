package app.codec

import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.LoggerFactory

/**
 * GATT connector for API level 19.
 *
 * After connecting, a no-argument method of [BluetoothGatt] looked up by name is invoked
 * by reflection.
 */
@TargetApi(19)
open class LegacyGattConnector(
    context: Context,
    scheduler: Scheduler,
    serviceUuidPairs: Map<Int, UuidPair>,
    sessionListener: SessionListener,
    connectionConfig: ConnectionConfig,
    profileType: ConnectionConfig.ProfileType
) : GattSession(
    context,
    scheduler,
    serviceUuidPairs,
    sessionListener,
    connectionConfig,
    profileType
) {

    private val logger = LoggerFactory.getLogger(LegacyGattConnector::class.java)

    /**
     * Does nothing on this connector.
     */
    override fun setConnectionPriority(gatt: BluetoothGatt, priority: Int) {
    }

    override fun requestLargerMtu(gatt: BluetoothGatt): Boolean = false

    /**
     * Connects to device with the provided GATT callback.
     */
    override fun connectGatt(device: BluetoothDevice, gattCallback: BaseGattCallback): BluetoothGatt? {
        val gatt = device.connectGatt(context, connectionSettings.autoConnect(), gattCallback)
        gatt?.invokeByReflection()
        return gatt
    }

    /**
     * Invoked on reconnect attempt.
     */
    override fun onReconnectAttempt(tries: Int) {
        StringBuilder(StringDecoder.decodeAndIntern("", '\u001f', 'b', '\u0001')).append(tries).append(')')
    }

    private fun BluetoothGatt.invokeByReflection() {
        try {
            this.javaClass
                .getMethod(StringDecoder.decodeWithGuard("", '=', '\u0004'))
                .invoke(this)
        } catch (e: Exception) {
            // Ignored if the method is not available
        }
    }
}
