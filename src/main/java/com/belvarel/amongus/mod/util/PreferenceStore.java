/*
 * Saves and reads string values in one private preferences file; save writes with apply, and
 * getString returns null for a key that was never saved.
 */
package com.belvarel.amongus.mod.util;

import android.content.Context;

/**
 * Keeps strings in the app's "PREFERENCES" shared preferences.
 */
public class PreferenceStore {
    private static final String NAME = "PREFERENCES";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
