/*
 * Provides a shared fixed pool for background work and a Handler on the main thread; ToastUtils
 * posts through mainHandler.
 */
package com.zallabex.steam.mobile.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    /**
     * One thread per core plus one, e.g. 9 threads on 8 cores; tasks beyond that wait in the
     * queue.
     */
    private static final ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    //主线程Handler
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 获取当前线程名称和ID
    public static String getThreadName() {
        return Thread.currentThread().getName() + " 线程ID：" + Thread.currentThread().getId();
    }

    public static void runOnNewThread(Runnable runnable) {
        service.execute(runnable);
    }

}
