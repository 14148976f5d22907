package com.oblevex.justinmobile.sdk.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.oblevex.justinmobile.obscured.HceStackCoordinator;
import com.oblevex.justinmobile.obscured.StackProtocol;

/**
 * Card emulation for locks: each command APDU goes to a HceStackCoordinator, one per reader
 * session, and its answer goes back to the reader.
 */
public class JustinHceService extends HostApduService {

	private HceStackCoordinator coordinator;

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		// Created on the first APDU of a reader session, always for STACK_0100.
		if (coordinator == null) {
			coordinator = new HceStackCoordinator(StackProtocol.StackVersion.STACK_0100);
		}
		return coordinator.processApdu(commandApdu);
	}

	@Override
	public void onDeactivated(int reason) {
		if (coordinator != null) {
			// Dropped on deactivation so the next reader session starts with a new coordinator and
			// a cleared stack.
			coordinator.clearStack();
			coordinator = null;
		}
	}
}
