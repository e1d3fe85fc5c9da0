/*
 * Shows short toasts through one reused Toast and switches to the main thread when called from
 * another thread, so quick repeated calls update one message.
 */
package com.zallabex.steam.mobile.utils;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.widget.Toast;

import com.zallabex.steam.mobile.SteamApplication;

/**
 * Toast工具类
 */
public class ToastUtils {
    private static Toast toast;    // Toast 对象

    /**
     * 可在任意线程调用,非主线程时切换到主线程显示
     */
    public static void toast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) { // 主线程
            toast(SteamApplication.getContext(), msg);
        } else { // 子线程
            ThreadUtils.mainHandler.post(() -> toast(SteamApplication.getContext(), msg));
        }
    }

    /**
     * 使用Toast反复显示时，实际上只会显示一条(也就是第一个)，后面后续调用的只改变其值
     */
    @UiThread
    public static void toast(Context context, String msg) {
        // Without a context the message is only logged.
        if (context == null) {
            LogUtils.e("toast E : 没有Context：" + msg);
        } else {
            // The first call's context creates the Toast; later calls only change its text and
            // show it again.
            if (toast == null)
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            else toast.setText(msg);
            toast.show();
        }
    }

}
