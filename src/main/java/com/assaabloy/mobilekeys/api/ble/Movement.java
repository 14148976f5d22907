package com.assaabloy.mobilekeys.api.ble;

/** Direction of a device's signal change. */
public enum Movement {
    STATIC, TOWARDS, AWAY
}
