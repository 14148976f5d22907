package app.codec

import com.assaabloy.mobilekeys.api.tsm.SetupAkeKey

object AkeKeyUtils {
    @JvmStatic
    internal fun prepareAkeKey(key: SetupAkeKey) {
        key.validate()
        BlockDecoder.setSharedState(key)
    }
}
