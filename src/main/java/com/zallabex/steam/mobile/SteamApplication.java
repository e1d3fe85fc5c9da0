/*
 * Stores the running Application in a static field during onCreate and initializes the utility
 * library and the OkGo HTTP client with it. getContext dereferences that field, so it needs
 * onCreate to have run first.
 */
package com.zallabex.steam.mobile;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

/**
 * The application: keeps itself for the static getters and sets up the libraries the screens use.
 */
public class SteamApplication extends Application {

    private static SteamApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
    }

    public static SteamApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }
}
