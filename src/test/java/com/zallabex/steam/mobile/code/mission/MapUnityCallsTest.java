/*
 * Drives MapActivity's Unity-facing calls under Robolectric. The tests check what reaches
 * UnityPlayer.SENT_MESSAGES, which activity the map starts and what the connected RobotDevice
 * receives. Each test gets a fresh MissionHost, whose constructor empties the shared message list.
 * tearDown closes every screen and robot link that host opened.
 */
package com.zallabex.steam.mobile.code.mission;

import static com.zallabex.steam.mobile.code.mission.MissionHost.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.unity3d.player.UnityPlayer;
import com.zallabex.steam.mobile.ble.RobotDevice;
import com.zallabex.steam.mobile.main.MainActivity;
import com.zallabex.steam.mobile.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapUnityCallsTest {
    private final MissionHost host = new MissionHost();

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void initDataGoesOnlyOnFirstResumeAndWhenComingFromMain() {
        // Built directly rather than through host.open, so this controller is not in the host's
        // list and is closed by hand at the end of the test.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        map.pause().resume();
        // setup followed by a plain pause and resume leaves exactly one message, so a resume
        // without the isFromMain extra sends nothing new.
        assertEquals(1, UnityPlayer.SENT_MESSAGES.size());
        map.pause().newIntent(new Intent().putExtra("isFromMain", true)).resume();
        // A new intent carrying isFromMain set to true, followed by a resume, adds one more
        // message.
        assertEquals(2, UnityPlayer.SENT_MESSAGES.size());
        // lastToUnity joins method and argument with a colon, so this is InitData with an empty
        // argument.
        assertEquals("InitData:", lastToUnity());
        map.close();
    }

    @Test
    public void backMainOpensTheMainScreen() {
        // The map is opened with a null intent and asked to go back; the started intent is read
        // from the shadow application, since nothing really launches.
        host.open(MapActivity.class, null).android_BackMain();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void updateRobotDataSendsSyncData() {
        RobotDevice robot = host.connectRobot(null);
        host.open(MapActivity.class, null).android_UpdateRobotData();
        // Lets the posted BLE write run before the robot's received strings are read.
        idle(0);
        assertEquals("sync_data", robot.strings.get(0));
    }

    @Test
    public void petidAndTokenAreReadFromTheRobotWhenNotStored() {
        RobotDevice robot = host.connectRobot(null);
        MapActivity map = host.open(MapActivity.class, null);
        SPUtils.getInstance("data_ble").remove("petid");
        SPUtils.getInstance("data_ble").remove("token");
        // With both keys removed, the petid is empty until the looper runs; after that, the values
        // come from the connected robot.
        assertEquals("", map.getPetid());
        idle(0);
        assertEquals("pet42", map.getPetid());
        assertEquals("tok7", map.getToken());

        // The refreshed token is not kept: refreshToken passes no listener.
        map.refreshToken();
        idle(0);
        // The robot's token has changed while the map still reports the old one.
        assertEquals("tok7+", robot.token);
        assertEquals("tok7", map.getToken());
    }
}
