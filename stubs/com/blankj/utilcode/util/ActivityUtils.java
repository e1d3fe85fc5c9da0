// Stand-in for blankj utilcode's ActivityUtils: starts activities from the top activity or the app.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Starts clz from the top activity, or from the application in a new task when none is alive.
     */
    public static void startActivity(Class<? extends Activity> clz) {
        Context context = getContext();
        startActivity(context, new Intent(context, clz));
    }

    public static void startActivity(Intent intent) {
        startActivity(getContext(), intent);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    private static Context getContext() {
        Activity top = Utils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
