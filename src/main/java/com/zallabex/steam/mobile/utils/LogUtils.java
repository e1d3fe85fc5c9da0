/*
 * Thin wrappers over android.util.Log that fix the tag, so all of the app's output can be filtered
 * by that one tag at any of four levels.
 */
package com.zallabex.steam.mobile.utils;

import android.util.Log;

/**
 * 日志工具类: every line goes out under one tag.
 */
public class LogUtils {
    private static final String TAG = "steam";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
