package app.codec

import android.os.Build

object LegacyDeviceCheck: () -> Any? {

    private const val factor = 46
    private const val base = 2

    private const val zero = 0
    private const val unit = zero + base - 1

    // True below API 24 when the manufacturer or the brand matches the encoded name
    fun isLegacyDevice(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && listOf(Build.MANUFACTURER, Build.BRAND).any { it.equals(StringDecoder.decodeWithGuard("", '\u00ec', '\u0005'), ignoreCase = true) }
    }

    override fun invoke(): Any? {
        val x = (factor + unit) * factor % base
        return isLegacyDevice()
    }
}
