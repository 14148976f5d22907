package com.oblevex.justinmobile.obscured;

/**
 * State of a coordinator's BLE session: running until the session is reset, connected while the
 * lock is.
 */
public class ServiceState {

	private boolean connected;
	/**
	 * Both start false; the coordinator sets running when it is constructed.
	 */
	private boolean serviceRunning;

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setServiceRunning(boolean serviceRunning) {
		this.serviceRunning = serviceRunning;
	}

	public boolean isServiceRunning() {
		return serviceRunning;
	}
}
