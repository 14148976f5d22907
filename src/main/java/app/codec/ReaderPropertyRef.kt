package app.codec

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/** A property reference to one of the properties of [ReaderHolder]. */
class ReaderPropertyRef(
    receiver: ReaderHolder
) : MutablePropertyReference0(receiver) {

    override fun getOwner(): KDeclarationContainer = ReaderHolder::class

    override fun get(): Any? = (receiver as ReaderHolder).current

    override fun set(value: Any?) {
        (receiver as ReaderHolder).current = value as BleConnector
    }

    override fun getName(): String =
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
