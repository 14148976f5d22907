package app.codec

import android.os.Build
import java.util.Locale
import org.slf4j.LoggerFactory

/**
 * Classifies the device by its manufacturer, model and product.
 */
class DeviceQuirks(
    /**
     * Device predicates, called with the lowercased manufacturer, model and product.
     */
    val matchers: Set<(manufacturer: String, model: String, product: String) -> Boolean> = setOf(
        // Default matcher: compares manufacturer and product against fixed values
        { manufacturer: String, _: String, product: String ->
            manufacturer == StringDecoder.decodeWithGuard("", '\u00d9', '\u0001') &&
                product == StringDecoder.decodeAndIntern("", '\u00ef', '"', '\u0001')
        }
    )
) {

    private val logger = LoggerFactory.getLogger(DeviceQuirks::class.java)

    /**
     * Classifies a connecting device based on its hardware identity.
     *
     * @return [ConnectionConfig.ProfileType.EXTENDED] when any matcher accepts the device,
     *         [ConnectionConfig.ProfileType.STANDARD] otherwise
     */
    fun classifyDevice(): ConnectionConfig.ProfileType =
        if (matchers.any { it(manufacturer, model, product) }) ConnectionConfig.ProfileType.EXTENDED
        else ConnectionConfig.ProfileType.STANDARD

    companion object {

        private var emptyValue = StringDecoder.decodeAndIntern(
            "",
            '\u00b5',
            '\u008c',
            '\u0002'
        )

        private fun placeholderOne() {}

        private fun placeholderTwo() {}

        private fun placeholderThree() {}

        init {
            emptyValue = StringDecoder.decodeWithGuard("", '\u00e0', '\u0002')
        }

        private val manufacturer = Build.MANUFACTURER?.lowercase(Locale.getDefault()) ?: emptyValue
        private val product = Build.PRODUCT?.lowercase(Locale.getDefault()) ?: emptyValue
        private val model = Build.MODEL?.lowercase(Locale.getDefault()) ?: emptyValue
    }
}
