package app.codec

import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.domain.Oid
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** Helpers for the key applet's objects. */
internal object SeosHelper {
    /**
     * One logger shared by all helpers, named after this object.
     */
    val logger: Logger = LoggerFactory.getLogger(SeosHelper::class.java)

    /** An OID's label: its bytes in hex, as a key's identifier is written. */
    fun formatOid(oid: Oid): String = HexUtils.toHex(oid.toBytes())
}
