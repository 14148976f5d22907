package com.adyen.threeds2.internal.device.identifier;

import android.content.Context;

/**
 * A source of the device identifier.
 */
public interface DeviceIdSource {
    String getSourceName();

    /**
     * Returns Object, so callers must check the identifier's type before using it.
     */
    Object readAndroidId(Context context) throws DeviceIdException;
}
