package com.oblevex.justinmobile.obscured;

/**
 * Versions of the lock protocol. The version is the last two bytes of the AID the lock selects.
 */
public class StackProtocol {

	public enum StackVersion {
		/**
		 * STACK_0100 is the version bytes 01 00 at the end of the AID.
		 */
		STACK_0100, STACK_UNKNOWN
	}
}
