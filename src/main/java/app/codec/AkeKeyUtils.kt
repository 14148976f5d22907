/*
 * Validates the key first, so AkeKeyHolder receives it only when validate() returns without
 * throwing.
 */
package app.codec

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey

object AkeKeyUtils {
    @JvmStatic
    fun prepareAkeKey(key: SetupAkeKey) {
        key.validate()
        AkeKeyHolder.setAkeKey(key)
    }
}
