/*
 * Stores string values in one app-private SharedPreferences file whose name is fixed at
 * construction. Every read and write looks the file up again through the Context it is given.
 */
package com.adyen.threeds2.internal.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import protection.strings.table.StringTable;

public final class SharedPreferencesStore implements PreferenceStore {
    private static final String TAG = StringTable.get(787);

    private final String prefsName;

    public static SharedPreferencesStore createDefault() {
        return create(StringTable.get(785));
    }

    public static SharedPreferencesStore create(String storeName) {
        return new SharedPreferencesStore(storeName);
    }

    private SharedPreferencesStore(String prefsName) {
        // A null name falls back to a table entry, so prefsName is never null.
        this.prefsName = (prefsName == null) ? StringTable.get(786) : prefsName;
    }

    private SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getPreferences(context).getString(key, null);
    }

    @Override
    public void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        getPreferences(context).edit().putString(key, value).apply();
    }

}
