/*
 * Holds the key applet's AID and hands out copies of it.
 */
package com.assaabloy.seos.access.util;

/** Constants of the key applet. */
public final class SeosConstants {
    private static final byte[] SEOS_APPLET_AID = {(byte) 0xF0, 0x00, 0x00, 0x00, 0x01, 0x4B, 0x45, 0x59};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        // Each caller gets a clone, so changing the returned array can't alter the shared
        // constant.
        return SEOS_APPLET_AID.clone();
    }
}
