package com.oblevex.justinmobile.obscured;

import android.util.Log;

/**
 * Writes to the Android log under the tag of the class it was made for.
 */
public class Logger {

	private final String tag;

	/**
	 * Made through LoggerFactory, which passes the class's simple name.
	 */
	Logger(String tag) {
		this.tag = tag;
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void e(String message) {
		Log.e(tag, message);
	}
}
