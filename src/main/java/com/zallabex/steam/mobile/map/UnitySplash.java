/*
 * Static helpers that lay a splash view over a UnityPlayer and take it off again.
 */
package com.zallabex.steam.mobile.map;

import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.unity3d.player.UnityPlayer;

public class UnitySplash {

    public static void show(UnityPlayer mUnityPlayer, View splashView) {
        // The view is sized to the full screen and brought to the front so it covers the Unity
        // surface.
        mUnityPlayer.addView(splashView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        splashView.bringToFront();
    }

    public static void hide(UnityPlayer mUnityPlayer, View splashView) {
        mUnityPlayer.removeView(splashView);
    }


}
