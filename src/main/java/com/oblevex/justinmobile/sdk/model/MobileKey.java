package com.oblevex.justinmobile.sdk.model;

import com.google.common.io.BaseEncoding;
import com.oblevex.justinmobile.obscured.HexUtils;
import com.oblevex.justinmobile.obscured.KeyTag;
import com.oblevex.justinmobile.obscured.KeyTagName;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mobile key: its fields as TLV records, each one tag byte, one length byte and the value.
 */
public class MobileKey {

	/**
	 * A repeated tag keeps its first position but takes the last value; insertion order drives
	 * buildHexData.
	 */
	private final Map<Byte, byte[]> tags = new LinkedHashMap<Byte, byte[]>();

	/**
	 * @param hexData the key's TLV records in hex, as buildHexData gives them
	 */
	public MobileKey(String hexData) {
		byte[] data = HexUtils.hexToBytes(hexData);
		int i = 0;
		while (i < data.length) {
			// Rejects a header or value that runs past the end: "01 05 AA" is four bytes short.
			if (i + 2 > data.length || i + 2 + (data[i + 1] & 0xFF) > data.length) {
				throw new IllegalArgumentException("Truncated key data at " + i);
			}
			// The length byte is read unsigned (0-255), the same limit setKeyTag enforces.
			int end = i + 2 + (data[i + 1] & 0xFF);
			tags.put(data[i], Arrays.copyOfRange(data, i + 2, end));
			i = end;
		}
	}

	public KeyTag getKeyTag(KeyTagName name) {
		byte[] value = tags.get(name.getTag());
		return value == null ? null : new KeyTag(value);
	}

	public boolean containsKeyTag(KeyTagName name) {
		return tags.containsKey(name.getTag());
	}

	/**
	 * Sets a field; values longer than 255 bytes cannot be stored.
	 */
	public void setKeyTag(KeyTagName name, byte[] value) {
		// The length has to fit the single length byte that buildHexData writes.
		if (value.length > 255) {
			throw new IllegalArgumentException("Key field too long: " + value.length);
		}
		tags.put(name.getTag(), value.clone());
	}

	/**
	 * The key's fields as hex TLV records, without the RESULT record of the last opening.
	 */
	public String buildHexData() {
		StringBuilder hex = new StringBuilder();
		for (Map.Entry<Byte, byte[]> tag : tags.entrySet()) {
			// RESULT is skipped so a rebuilt key does not carry the outcome of the last opening.
			if (tag.getKey() == KeyTagName.RESULT) {
				continue;
			}
			// The header is the tag followed by the length: tag 0x03 with 4 value bytes gives
			// "0304".
			hex.append(BaseEncoding.base16().encode(new byte[] {tag.getKey(), (byte) tag.getValue().length}));
			hex.append(BaseEncoding.base16().encode(tag.getValue()));
		}
		return hex.toString();
	}
}
