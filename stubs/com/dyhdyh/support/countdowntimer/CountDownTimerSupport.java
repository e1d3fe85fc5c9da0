// Stand-in for the CountDownTimerSupport library: a countdown on the main thread that can pause.
package com.dyhdyh.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * onTick runs at start and then every interval with the time left; onFinish runs once when it
 * reaches 0. pause works only while running, resume only while paused; stop ends it without
 * onFinish.
 */
public class CountDownTimerSupport {

    private static final int IDLE = 0, RUNNING = 1, PAUSED = 2, FINISHED = 3;

    private final long mMillisInFuture;
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private OnCountDownTimerListener mListener;
    private int mState = IDLE;
    /**
     * SystemClock.elapsedRealtime() at which the count reaches 0 while running.
     */
    private long mEndTime;
    private long mMillisUntilFinished;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
        mMillisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * Starts, or restarts, from the full time.
     */
    public void start() {
        mHandler.removeCallbacks(mTick);
        run(mMillisInFuture);
    }

    public void pause() {
        if (mState == RUNNING) {
            mHandler.removeCallbacks(mTick);
            mMillisUntilFinished = Math.max(0, mEndTime - SystemClock.elapsedRealtime());
            mState = PAUSED;
        }
    }

    public void resume() {
        if (mState == PAUSED) {
            run(mMillisUntilFinished);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = 0;
        mState = FINISHED;
    }

    public long getMillisUntilFinished() {
        if (mState == RUNNING) {
            return Math.max(0, mEndTime - SystemClock.elapsedRealtime());
        }
        return mMillisUntilFinished;
    }

    private void run(long millis) {
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mState = RUNNING;
        tick();
    }

    private void tick() {
        long left = mEndTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            mMillisUntilFinished = 0;
            mState = FINISHED;
            if (mListener != null) {
                mListener.onFinish();
            }
            return;
        }
        mMillisUntilFinished = left;
        if (mListener != null) {
            mListener.onTick(left);
        }
        // The listener may have paused or stopped the timer.
        if (mState == RUNNING) {
            mHandler.postDelayed(mTick, Math.min(left, mInterval));
        }
    }
}
