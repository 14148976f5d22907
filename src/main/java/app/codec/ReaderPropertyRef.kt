/*
 * Gives reflective read and write access to the bleConnector property of the PeripheralModeHandler
 * passed as the receiver. The property name and signature are decoded from StringDecoder on each
 * access.
 */
package app.codec

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/** A property reference to the advertiser of a [PeripheralModeHandler]. */
class ReaderPropertyRef(
    receiver: PeripheralModeHandler
) : MutablePropertyReference0(receiver) {

    override fun getOwner(): KDeclarationContainer = PeripheralModeHandler::class

    override fun get(): Any? = (receiver as PeripheralModeHandler).bleConnector

    /**
     * The value is cast to a non-null BleConnector, so passing null or any other type throws
     * instead of assigning.
     */
    override fun set(value: Any?) {
        (receiver as PeripheralModeHandler).bleConnector = value as BleConnector
    }

    override val name: String get() =
        StringDecoder.decodeWithGuard(
            "",
            '\u00ab',
            '\u0000'
        )

    override fun getSignature(): String =
        StringDecoder.decodeAndIntern(
            "",
            'C',
            '\u00eb',
            '\u0003'
        )
}
