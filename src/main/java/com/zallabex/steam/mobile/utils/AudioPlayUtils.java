/*
 * Plays short raw sound resources through one SoundPool that all callers share, at a volume that
 * follows the device's music-stream level. The pool is created on the first play request. The
 * first request for a resource loads it, stores its sound ID and plays it after a short delay.
 * Later requests play the stored ID at once.
 */
package com.zallabex.steam.mobile.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RawRes;
import android.util.Log;

import com.zallabex.steam.mobile.SteamApplication;

import java.util.HashMap;

public class AudioPlayUtils {
    private static final Context context = SteamApplication.getApp();

    private static final String TAG = "AudioPlayUtils";

    private static final HashMap<String, Integer> hm = new HashMap<>();
    private static final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Stays null until the first playSoundPoolAudio call has created the pool.
     */
    private static String init = null;
    private static SoundPool sp;//管理、播放音频资源

    private static void initSp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sp = new SoundPool.Builder()
                    .setMaxStreams(5)
                    .build();
        } else {
            // Before Lollipop the legacy constructor is used, with at most five streams at once on
            // the music stream.
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
        }
    }

    //音频播放：一般适合播放比较小的音频文件，音效。
    public static void playSoundPoolAudio(@RawRes final int res) {
        if (init == null) {// 检测用户是否播放过一次音频文件,没有的话就初始化音频池
            init = "init";
            initSp();
        }

        // 获取当前音量
        final float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 获取系统最大音量
        final float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 计算得到播放音量
        final float setVolume = currentVolume / maxVolume;

        // Keys are the resource ID as a decimal string; no entry means the resource has not been
        // loaded yet.
        if (hm.get("" + res) == null || hm.get("" + res).toString().length() < 1) {
            // 首次播放该资源:先加载,稍后再播放
            hm.put("" + res, sp.load(context, res, 0));

            Log.d(TAG, "hm.size() = " + hm.size() + ", res = " + res);

            // SoundPool.load is asynchronous, so the first play waits 90 ms for the sample.
            // setVolume is the stream level as a fraction, e.g. level 6 of 15 gives 0.4 on both
            // channels.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    sp.play(hm.get("" + res), setVolume, setVolume, 1, 0, 1f);
                }
            }, 90L);

        } else {// 已加载过,直接播放

            sp.play(hm.get("" + res), setVolume, setVolume, 1, 0, 1f);

        }
    }

    /**
     * Takes the top activity of the newest running task and compares its package name with this
     * app's.
     */
    public static boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assert am != null;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        return currentPackageName.equals(context.getPackageName());
    }

}
