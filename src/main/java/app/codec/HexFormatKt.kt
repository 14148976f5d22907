package app.codec

import org.slf4j.LoggerFactory

private inline fun <reified T> T.loggerForReified() = LoggerFactory.getLogger(T::class.java)
private inline fun <reified T> T.loggerForName() = LoggerFactory.getLogger("${T::class.java.name}@${identityHex()}")

// the value read as unsigned 32 bits, written as 8 hex digits
fun Int.toPaddedHex(): String {
	return (toLong() and 0xffffffffL).toString(16).padStart(8, '0')
}

fun <T> T.identityHex() = System.identityHashCode(this).toPaddedHex()
