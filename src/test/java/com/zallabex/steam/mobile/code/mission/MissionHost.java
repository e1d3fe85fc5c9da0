/*
 * Shared helpers for the mission tests. It opens activities through Robolectric controllers and
 * remembers them, and connects a RobotDevice through the static BleClientHelper. It also feeds
 * page exports into CodeActivity's JavaScript bridge and reads the latest dialog and the last
 * Unity message. Every helper that acts ends with idle, so posted work has run before the test
 * asserts. Each test holds one host and calls closeAll in tearDown.
 */
package com.zallabex.steam.mobile.code.mission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.RobotDevice;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleConnectListener;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.CodeActivity;
import com.zallabex.steam.mobile.code.sonic.SonicWebActivity;
import com.zallabex.steam.mobile.map.MapActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Unity's, the page's and the robot's parts around the mission screens, and closes every
 * screen it opened (MissionFragment is one shared instance).
 */
class MissionHost {
    /**
     * Controllers in opening order; closeAll walks this list backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The most recently connected robot; closeAll disconnects it only if BleClientHelper still
     * reports a link.
     */
    private RobotDevice robot;

    MissionHost() {
        // An hour-long track, so long idles are not spent looping the music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // SENT_MESSAGES is static and outlives a test, so without this, counts and lastToUnity
        // would see earlier tests' messages.
        UnityPlayer.SENT_MESSAGES.clear();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle(0);
        return controller.get();
    }

    /** Unity asks the map for a level; the map starts CodeActivity. */
    CodeActivity goToLevel(MapActivity map, String params) {
        map.android_GoToLevel(params);
        // android_GoToLevel only records a started intent; that intent is built into a real
        // CodeActivity here, so whatever the map put in it reaches the code screen.
        return open(CodeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    CodeActivity mission(String params) {
        // Shortcut for the tests: a fresh map with no intent, then straight to the level.
        return goToLevel(open(MapActivity.class, null), params);
    }

    void closeAll() {
        // Newest first, so a CodeActivity closes before the map that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        // BleClientHelper is static: no link is left for the next test.
        if (robot != null && BleClientHelper.checkBleConnected()) {
            robot.simulate(8, BluetoothProfile.STATE_DISCONNECTED);
        }
        // Lets the disconnect and any teardown work run before the next test starts.
        idle(0);
    }

    static MissionFragment fragment(CodeActivity activity) {
        // The mission screen's fragment sits in fl_container; the cast fails if another fragment
        // is there.
        return (MissionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The page answers exportXml with this workspace. */
    static void export(CodeActivity activity, String xml) {
        ((SonicWebActivity.JsBridge) shadowOf(activity.getWebView()).getJavascriptInterface(SonicWebActivity.BRIDGE_NAME))
                .onExportXml(xml, true);
        idle(0);
    }

    RobotDevice connectRobot(BleConnectListener listener) {
        // Bluetooth is switched on in the shadow adapter before connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        robot = new RobotDevice("Robot-1", "00:11:22:33:44:55");
        // A null listener is replaced by one that ignores every event, so callers that need no
        // callbacks can pass null.
        BleClientHelper.connect(new BleDevice(robot.device), listener != null ? listener : new BleConnectListener() {
            public void onStartConnect(BleDevice d) { }
            public void onConnectFail(BleDevice d, BleException e) { }
            public void onConnectSuccess(BleDevice d) { }
            public void onDisconnected(int status) { }
            public void onActiveDisconnected(byte[] msg) { }
        });
        idle(0);
        return robot;
    }

    static Dialog dialog() {
        // The newest dialog Robolectric has seen. It may already be dismissed, which is why tests
        // check isShowing or its type.
        return ShadowDialog.getLatestDialog();
    }

    static void click(int id) {
        // Looks the id up in the latest dialog only, then idles so the click's effects have run.
        dialog().findViewById(id).performClick();
        idle(0);
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** The last message sent to Unity, as "method:argument". */
    static String lastToUnity() {
        List<String[]> sent = UnityPlayer.SENT_MESSAGES;
        // Each entry is read at indices 1 and 2. Throws IndexOutOfBoundsException when nothing has
        // been sent yet.
        String[] last = sent.get(sent.size() - 1);
        return last[1] + ":" + last[2];
    }

    static void idle(long ms) {
        // Advances the main looper clock by ms and runs the work that falls due. Then it runs
        // anything still queued at the new time, such as work posted by those tasks.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page export: Trigger_start with the given blocks under it, with ids and coordinates. */
    static String workspace(String blocks) {
        // Blocks are chained under the start block's next element. For example,
        // workspace(block("Motion_forward", "f1", "")) puts one forward block after s1.
        return "<xml xmlns=\"https://developers.google.com/blockly/xml\"><block type=\"Trigger_start\" id=\"s1\" x=\"20\" y=\"30\"><next>"
                + blocks + "</next></block></xml>";
    }

    static String block(String type, String id, String inner) {
        // inner is inserted unescaped, so it can hold statement or next elements with further
        // blocks.
        return "<block type=\"" + type + "\" id=\"" + id + "\">" + inner + "</block>";
    }
}
