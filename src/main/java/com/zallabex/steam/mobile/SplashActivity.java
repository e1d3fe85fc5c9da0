/*
 * Shows the splash layout, then after a 2000 ms delay posted on the decor view (so it runs on the
 * UI thread) opens MainActivity and finishes itself, dropping the splash from the back stack.
 */
package com.zallabex.steam.mobile;

import android.os.Bundle;

import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.main.MainActivity;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;

public class SplashActivity extends SteamBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate()");

        setContentView(R.layout.layout_unity_splash_view);

        // 延时加载主界面
        getWindow().getDecorView().postDelayed(() -> {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        }, 2000);
    }
}
