package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * State shared by the coordinators of a BLE session. The session runs from construction until
 * the subclass resets it.
 */
public abstract class StackCoordinatorBase implements StackListener {

	protected Context context;
	protected JustinBleService bleService;
	protected CoordinatorConfig config;
	protected MobileKey mobileKey;
	protected boolean busy;
	protected BroadcastReceiver statusReceiver;
	protected ServiceState serviceState = new ServiceState();

	protected StackCoordinatorBase(Context context, JustinBleService bleService, CoordinatorConfig config) {
		this.context = context;
		this.bleService = bleService;
		this.config = config;
		// Running from construction, so a new coordinator already counts as an active session.
		serviceState.setServiceRunning(true);
	}

	public abstract void setMobileKey(MobileKey key);

	/**
	 * The BLE result is sent when the lock disconnects, so nothing is done when the stack completes.
	 */
	@Override
	public void onProcessCompleted() {
	}

	protected boolean isRetryAllowed() {
		// A null config means no retry.
		return config != null && config.isRetryAllowed();
	}

	/**
	 * Also called when the receiver was never registered, or was unregistered already.
	 */
	protected void unregisterStatusReceiver() {
		if (statusReceiver == null) {
			return;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it lets this be called twice.
		try {
			context.unregisterReceiver(statusReceiver);
		} catch (IllegalArgumentException notRegistered) {
			// nothing to unregister
		}
	}

	/**
	 * Only unregisters the status receiver. Ending the rest of the session is left to the
	 * subclass.
	 */
	public void onDestroy() {
		unregisterStatusReceiver();
	}
}
