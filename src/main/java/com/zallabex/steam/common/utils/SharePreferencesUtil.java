/*
 * Reads and writes boolean switches in one private SharedPreferences file, opened again through
 * the given context on each call. A key never written reads false, and putBoolean saves with
 * apply(), asynchronously.
 */
package com.zallabex.steam.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings screen's switches, kept in one preferences file; an unset switch reads false.
 */
public class SharePreferencesUtil {
    private static final String FILE_NAME = "steam_settings";

    public boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
