/*
 * Converts between hex strings, byte arrays and UUIDs using HexUtils and ByteBuffer.
 */
package app.codec

import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.nio.ByteBuffer
import java.util.UUID

fun hexToBytes(value: String) = HexUtils.toBytes(value)

/**
 * Writes the high 64 bits and then the low 64 bits big-endian, giving 16 bytes.
 */
fun uuidToBytes(uuid: UUID): ByteArray {
	return ByteBuffer.wrap(ByteArray(16))
			.putLong(uuid.mostSignificantBits)
			.putLong(uuid.leastSignificantBits).array()
}

fun bytesToHex(bytes: ByteArray) = HexUtils.toHex(bytes)
