/*
 * Acts as a mutable, receiver-bound property reference to the bleConnector property of a
 * PeripheralModeHandler. Reads and writes go straight through to that property on the handler
 * given at construction.
 */
package app.codec

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ReceiverPropertyReference(receiver: PeripheralModeHandler) : MutablePropertyReference0(receiver) {

    override fun get(): Any? {
        return (receiver as PeripheralModeHandler).bleConnector
    }

    override val name: String
        get() = StringDecoder.decodeWithGuard("", '3', '\u0002')

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PeripheralModeHandler::class.java)
    }

    override fun getSignature(): String {
        return StringDecoder.decodeWithGuard("", ' ', '\u0001')
    }

    /**
     * Any non-null value that is not a BleConnector fails this cast, and null clears the
     * connector.
     */
    override fun set(value: Any?) {
        (receiver as PeripheralModeHandler).bleConnector = value as BleConnector?
    }
}
