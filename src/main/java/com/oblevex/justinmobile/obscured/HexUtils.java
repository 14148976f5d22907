package com.oblevex.justinmobile.obscured;

import com.google.common.io.BaseEncoding;

import java.util.Locale;

public final class HexUtils {

	private HexUtils() {
	}

	/**
	 * True for whole bytes of hex digits, in either case.
	 */
	public static boolean isHex(String data) {
		return data != null && data.length() % 2 == 0 && data.matches("[0-9A-Fa-f]*");
	}

	public static byte[] hexToBytes(String data) {
		// Upper-cased because Guava's base16 accepts only capitals. Locale.ROOT keeps this
		// independent of the device language.
		return BaseEncoding.base16().decode(data.toUpperCase(Locale.ROOT));
	}
}
