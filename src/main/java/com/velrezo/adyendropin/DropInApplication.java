package com.velrezo.adyendropin;

import android.app.Application;

import com.oblevex.justinmobile.obscured.ActivityLifecycleDispatcher;

public class DropInApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
	}
}
