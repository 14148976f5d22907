/*
 * Pairs a Tag with a byte payload and serializes it as the tag byte, a length field from
 * writeLength, then the data.
 */
package app.codec;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

public class TypedPayload {
	private final Tag type;
	private final byte[] data;

	public TypedPayload(Tag repeatedTag, byte[] encoded) {
		this.type = repeatedTag;
		this.data = ArrayUtils.copy(encoded);
	}

	public static TypedPayload create(Tag repeatedTag, byte[] data) {
		return new TypedPayload(repeatedTag, data);
	}

	public static TypedPayload createEmpty(Tag repeatedTag) {
		// A zero-length payload still encodes a tag and a length field.
		return new TypedPayload(repeatedTag, new byte[0]);
	}

	public byte[] encode() {
		return new FluentOutputStream().write(type.toByte()).writeLength(data.length).write(data).toByteArray();
	}

	public Tag getType() {
		return type;
	}

	public int encodedLength() {
		// Builds the whole encoding on every call just to measure it.
		return encode().length;
	}

	public byte[] getData() {
		return ArrayUtils.copy(data);
	}

	@Override
	public String toString() {
		return type.name() + " " + HexUtils.toHex(data);
	}

}
