// Stand-in for Unity's UnityPlayer, without an engine: an empty view that records what the app
// sends to Unity.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle calls are logged and kept in state until quit; no engine runs, so no event is
 * consumed.
 */
public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /**
     * Each UnitySendMessage call as {object, method, argument}, oldest first.
     */
    public static final List<String[]> SENT_MESSAGES = new ArrayList<>();

    /**
     * "created", "started", "resumed", "paused", "stopped" or "quit".
     */
    private String state = "created";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Records the message a scene object's method would receive.
     */
    public static synchronized void UnitySendMessage(String obj, String method, String arg) {
        Log.i(TAG, "UnitySendMessage " + obj + "." + method + "(" + arg + ")");
        SENT_MESSAGES.add(new String[]{obj, method, arg});
    }

    public void start() {
        setState("started");
    }

    public void resume() {
        setState("resumed");
    }

    public void pause() {
        setState("paused");
    }

    public void stop() {
        setState("stopped");
    }

    /**
     * Removes every view, as the engine's surface goes away.
     */
    public void quit() {
        removeAllViews();
        setState("quit");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * False: no scene takes the event.
     */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }

    private void setState(String newState) {
        if (!"quit".equals(state)) {
            state = newState;
            Log.i(TAG, newState);
        }
    }
}
