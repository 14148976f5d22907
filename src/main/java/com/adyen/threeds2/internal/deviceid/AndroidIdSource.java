package com.adyen.threeds2.internal.deviceid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.adyen.threeds2.internal.device.identifier.DeviceIdException;
import com.adyen.threeds2.internal.device.identifier.DeviceIdSource;

import java.lang.reflect.Field;

import text.encoded.store.StringTable;

/**
 * Obtains the Android ID from the Android framework,
 * for Android M, 6.0, and earlier versions.
 */
public final class AndroidIdSource implements DeviceIdSource {
    private static final String CONSTANT = StringTable.get(474);

    @Override
    public String getSourceName() {
        return StringTable.get(472);
    }

    @Override
    public Object readAndroidId(final Context context) throws DeviceIdException {
        // The Android ID is read only up to API level 23; later levels fall through to the
        // unsupported exception.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                // load the settings key constant through reflection
                Field androidIdField = Settings.Secure.class
                        .getField(StringTable.get(473));
                // A static field is read with a null receiver.
                String androidIdKey = (String) androidIdField.get(null);

                return Settings.Secure.getString(context
                        .getContentResolver(), androidIdKey);
            } catch (NoSuchFieldException | IllegalAccessException exc) {
                // A failed lookup is reported as unsupported below.
            }
        }

        // Reached on newer platforms and when the reflective lookup fails, so callers see one
        // reason for both.
        throw new DeviceIdException(
                DeviceIdException.Reason.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED,
                null);
    }
}
