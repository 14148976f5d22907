/*
 * Builds the filter a receiver needs to get JustinBleService's connection broadcasts.
 */
package com.oblevex.justinmobile.obscured;

import android.content.IntentFilter;

/**
 * The broadcasts JustinBleService sends about its GATT connection.
 */
public final class IntentFilters {

	private IntentFilters() {
	}

	public static IntentFilter create() {
		// The five actions match the Intents that JustinBleService broadcasts. A receiver
		// registered with this filter gets connect, disconnect, descriptor-written,
		// notification-data and write-finished events.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED");
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
		filter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE");
		filter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED");
		return filter;
	}
}
