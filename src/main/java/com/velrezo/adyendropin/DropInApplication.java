/*
 * Sets up the app process at startup. It registers the activity lifecycle dispatcher singleton and
 * then initializes the MobileKeysApi singleton. Both the application id and the description come
 * from the package name. Scanning runs in BLE central mode with power-optimized scanning, an empty
 * reader list and an empty configuration map.
 */
package com.velrezo.adyendropin;

import android.app.Application;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.oblevex.justinmobile.obscured.ActivityLifecycleDispatcher;

import java.util.Collections;

import app.codec.BleReaderConfig;

public class DropInApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any of the app's activities start, so the dispatcher
		// receives every activity's callbacks.
		registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
		MobileKeysApi.getInstance().initialize(this, new ApiConfiguration.Builder()
						.setApplicationId(getPackageName())
						.setApplicationDescription(getPackageName())
						.build(),
				new ScanConfiguration(Collections.emptyMap(), BluetoothMode.CENTRAL, ScanMode.OPTIMIZE_POWER_CONSUMPTION,
						new OpeningTriggerMediator(), new BleReaderConfig(Collections.emptyList()), false, 4000L),
				new NfcParameters(0L), new NetworkParameters(5000, 5000));
	}
}
