/*
 * Holds at most one listener and forwards Bluetooth mode changes and connection notices to it.
 * Setting a listener replaces the previous one, and notifications sent while none is set are
 * dropped without error.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

open class ModeChangeNotifier {
    private var listener: ModeChangeListener? = null

    interface ModeChangeListener {
        fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode)
        fun onConnected()
    }

    fun setListener(listener: ModeChangeListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    fun notifyModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        listener?.onModeChanged(oldMode, newMode)
    }

    fun notifyConnected() {
        listener?.onConnected()
    }
}
