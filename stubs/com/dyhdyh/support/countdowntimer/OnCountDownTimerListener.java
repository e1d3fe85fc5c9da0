// Stand-in for the CountDownTimerSupport library's listener.
package com.dyhdyh.support.countdowntimer;

public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
