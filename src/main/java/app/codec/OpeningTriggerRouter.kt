/*
 * Decides whether an opening should go over BLE or the network. A true result means the caller
 * should go on with BLE. A false result means the method already handled the opening: it either
 * started a network opening through openingCallback, or NETWORK_ONLY could not use the network and
 * fallbackCallback ran.
 */
package app.codec

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

object OpeningTriggerRouter {
    @JvmStatic
    fun routeOpening(
        context: Context?,
        trigger: OpeningTrigger,
        type: OpeningType,
        reader: Reader,
        openingCallback: OpeningCallback,
        fallbackCallback: FallbackCallback?,
    ): Boolean {
        if (trigger.connectionMode == ConnectionMode.BLE_ONLY) {
            return true
        }

        // A null context counts as network available; only a non-null context whose check returns
        // false makes this false.
        val hasNetwork = context?.let(NetworkTriggerHelper::isNetworkAvailable) != false
        if (!reader.isNetworkSupported || !hasNetwork) {
            if (trigger.connectionMode == ConnectionMode.NETWORK_ONLY) {
                fallbackCallback?.run()
                return false
            }
            return true
        }

        // Even with network, a networkCondition can reject this reader through shoudlUseNetwork,
        // and the method then treats it like having no network.
        if (trigger.networkCondition != null && !trigger.networkCondition.shoudlUseNetwork(reader)) {
            if (trigger.connectionMode == ConnectionMode.NETWORK_ONLY) {
                fallbackCallback?.run()
                return false
            }
            return true
        }

        openingCallback.run(
            reader,
            type,
            trigger.failedNetworkShouldFallbackToBle() && trigger.connectionMode != ConnectionMode.NETWORK_ONLY
        )

        return false
    }
}
