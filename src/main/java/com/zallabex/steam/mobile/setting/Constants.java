/*
 * Shared preference keys and language values for the settings screens. Each string's text equals
 * its constant name, so stored keys stay readable.
 */
package com.zallabex.steam.mobile.setting;

public class Constants {

    public static final String SHARE_KEY_BOOLEAN_WATCH_VIDEO_UNDER_WIFI = "SHARE_KEY_BOOLEAN_WATCH_VIDEO_UNDER_WIFI";
    public static final String SHARE_KEY_BOOLEAN_AUTO_CONNECT_BLUETOOTH = "SHARE_KEY_BOOLEAN_AUTO_CONNECT_BLUETOOTH";
    public static final String SHARE_KEY_STRING_LANGUAGE = "SHARE_KEY_STRING_LANGUAGE";
    public static final String SHARE_VALUE_STRING_LANGUAGE_CHINESE = "SHARE_VALUE_STRING_LANGUAGE_CHINESE";
    public static final String SHARE_VALUE_STRING_LANGUAGE_ENGLISH = "SHARE_VALUE_STRING_LANGUAGE_ENGLISH";


}
