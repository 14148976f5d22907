/*
 * Lets one device's connection to a GATT server be cancelled through a plain string-taking
 * function.
 */
package app.codec

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattServer

internal class ServerDisconnectAction(
    private val owner: BleGattServer,
    private val server: BluetoothGattServer,
    private val device: BluetoothDevice
) : (String) -> Unit {

    /**
     * Allows passing this object wherever a (String) -> Unit callback is expected.
     */
    override fun invoke(reason: String) = disconnect(reason)

    fun disconnect(reason: String) {
        server.cancelConnection(device)
    }
}
