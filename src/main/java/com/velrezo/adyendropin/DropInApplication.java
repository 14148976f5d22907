package com.velrezo.adyendropin;

import android.app.Application;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.oblevex.justinmobile.obscured.ActivityLifecycleDispatcher;

public class DropInApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
		MobileKeysApi.getInstance().initialize(this, new ApiConfiguration.Builder()
				.setApplicationId(getPackageName())
				.setApplicationDescription(getPackageName())
				.build());
	}
}
