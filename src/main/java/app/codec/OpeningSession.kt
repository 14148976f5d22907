/*
 * Holds the scan parameters, trigger action and reader of one opening as a data class, so equality
 * and hashing use all three. toString joins them with decoded label strings between the values.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader

/** Groups [ScanParams], [OpeningTriggerAction] and [Reader]. */
data class OpeningSession(
    val config: ScanParams,
    val triggerAction: OpeningTriggerAction,
    val reader: Reader
) {
    override fun toString(): String =
        StringBuilder(StringDecoder.decodeAndIntern("", '\u001d', '\u00e2', '\u0001')).append(config)
            .append(StringDecoder.decodeAndIntern("", '\u00dd', ',', '\u0002'))
            .append(triggerAction)
            .append(StringDecoder.decodeWithGuard("", '\b', '\u0004'))
            .append(reader).append(StringDecoder.decodeWithGuard("", '\u0005', '\u0004'))
            .toString()
}
