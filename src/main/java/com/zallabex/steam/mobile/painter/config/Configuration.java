/*
 * Shared painter constants: the image folders under the app's external cache, and int codes for
 * commands, dialog results, canvas actions and drawing modes.
 */
package com.zallabex.steam.mobile.painter.config;

import com.zallabex.steam.mobile.SteamApplication;

public class Configuration {
    /**
     * Computed once when the class loads, from the application's external cache directory.
     */
    public static final String ROOT_DIRECTORY = SteamApplication.getApp().getExternalCacheDir().toString() + "/Code-Res/IMAGE";
    public static final String TEMPORARY_PATH = ROOT_DIRECTORY + "/temporary";

    /**
     * Each group is numbered on its own, so equal values in different groups, such as
     * COMMAND_TRANSLATE and MODE_SHEAR, do not clash.
     */
    public static final int COMMAND_ADD = 0;
    public static final int COMMAND_TRANSLATE = 4;
    public static final int COMMAND_SCALE = 5;

    public static final int CANCEL = -1;
    public static final int OK = 1;
    public static final int CANVAS_NORMAL = 0;
    public static final int CANVAS_UNDO = 1;
    public static final int CANVAS_REDO = 2;
    public static final int CANVAS_RESET = 3;

    public static final int MODE_ERASER = 5;
    public static final int MODE_SHEAR = 4;
    public static final int MODE_CIRCLE = 3;
    public static final int MODE_RECTANGLE = 2;
    public static final int MODE_LINE = 1;
    public static final int MODE_PATH = 0;



}
