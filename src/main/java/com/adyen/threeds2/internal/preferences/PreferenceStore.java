package com.adyen.threeds2.internal.preferences;

import android.content.Context;

/**
 * A store of string values by key.
 */
public interface PreferenceStore {
    String getString(Context context, String key);

    /**
     * Takes a Context on each call instead of holding one.
     */
    void putString(Context context, String key, String value);
}
