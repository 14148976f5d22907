/*
 * Builds the BLE connector for the running platform: API 21 and above get a LollipopBleConnector,
 * and older levels fail with an IllegalStateException. The message names the matching
 * VERSION_CODES constant, found by reflection.
 */
package app.codec

import android.content.Context
import android.os.Build

class GattServerFactory {
    companion object {

        @JvmStatic
        fun create(
                applicationContext: Context,
                handler: Scheduler,
                config: ReaderConfig,
                statusCallback: ConnectionCallbacks
        ): BleConnector {
            return if (Build.VERSION.SDK_INT >= 21) {
                LollipopBleConnector(
                        applicationContext,
                        handler,
                        config,
                        statusCallback
                )
            } else {
                // name of the version constant matching the running SDK level
                val field = Build.VERSION_CODES::class.java.fields
                        .first { field -> field.getInt(null) == Build.VERSION.SDK_INT }
                        .let {
                            it.name
                        }
                throw IllegalStateException(StringCipher.decodeWithKey("", '\u00a8', ' ', '\u0001') + field)

            }
        }
    }
}
