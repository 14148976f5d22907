package app.codec

import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.domain.SeosObject

/**
 * Attempts to extract the [SeosObject]'s OID value.
 */
object SeosObjectLabeler : (SeosObject) -> String? {

    override fun invoke(seosObject: SeosObject): String? {
        return when (seosObject) {
            is Oid -> SeosHelper.formatOid(
                seosObject
            )
            else -> {
                SeosHelper.logger
                // message is built but not logged
                StringBuilder(StringCipher.decode("", '\u001b', '\u0005'))
                    .append(ObjectToString(seosObject))
                null
            }
        }
    }
}
