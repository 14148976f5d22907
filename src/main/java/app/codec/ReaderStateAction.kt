/*
 * A zero-argument Kotlin function reference bound to an NfcReaderService. Invoking it calls
 * NfcReaderService.closeSessionOf with the bound receiver, and it reports NfcReaderService as its
 * owner for reflection.
 */
package app.codec

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 0 matches the () -> Any? type, so invoke takes no arguments and relies only on the
 * receiver.
 */
class ReaderStateAction(receiver: NfcReaderService) : FunctionReference(0, receiver), () -> Any? {
    override val name: String get() = StringDecoder.decodeWithGuard("", '×', '\u0002')

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(NfcReaderService::class.java)

    override fun getSignature(): String = StringDecoder.decodeAndIntern("", '\u0098', '\u0093', '\u0001')

    override fun invoke(): Any? {
        return NfcReaderService.closeSessionOf(receiver as NfcReaderService)
    }
}
