/*
 * Plays one mission from start to end. The main screen opens the map, Unity's level request opens
 * CodeActivity, and the page exports a workspace. The result picks the win or fail dialog and
 * decides what goes back to Unity. The win test also connects a robot, and the file suffix it
 * received shows the project was sent over BLE before the win dialog opened.
 */
package com.zallabex.steam.mobile.code.mission;

import static com.zallabex.steam.mobile.code.mission.MissionHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.RobotDevice;
import com.zallabex.steam.mobile.code.CodeActivity;
import com.zallabex.steam.mobile.ext.dialog.ClearanceFailTipsDialog;
import com.zallabex.steam.mobile.ext.dialog.ClearanceSuccessTipsDialog;
import com.zallabex.steam.mobile.main.MainActivity;
import com.zallabex.steam.mobile.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionFlowTest {
    private final MissionHost host = new MissionHost();

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void matchingWorkspaceSentToRobotWinsAndRewardsReachUnity() throws Exception {
        MainActivity main = host.open(MainActivity.class, null);
        main.findViewById(R.id.iv_main_mission).performClick();
        // The map is opened with the intent the mission button started, so the InitData check
        // covers the path from the main screen.
        MapActivity map = host.open(MapActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("InitData:", lastToUnity());

        // The first parameter is the level number, shown as the code screen's title.
        CodeActivity code = host.goToLevel(map, "1,10,50");
        MissionFragment mission = fragment(code);
        assertEquals("Level 1", shown(code, R.id.tv_code_title));
        // The mission fragment is passed as the connection listener, so it receives the robot's
        // link events.
        RobotDevice robot = host.connectRobot(mission);

        export(code, workspace(block("Motion_forward", "f1", "")));
        // The project is zipped on an io thread, then sent; the success overlay stays 3 s.
        for (int i = 0; i < 200 && !(dialog() instanceof ClearanceSuccessTipsDialog); i++) {
            Thread.sleep(10);
            idle(100);
        }
        assertEquals("zip", robot.fileSuffix);
        assertTrue(dialog() instanceof ClearanceSuccessTipsDialog);
        assertEquals("x100", text(R.id.tv_reward_left));
        assertEquals("x2", text(R.id.tv_reward_right));
        // gold and mPowerBun match the two rewards on the dialog. mMorale=50 is the third level
        // parameter unchanged, because there was no replay.
        assertEquals("Receive_EndLevel:stars=3,currentLevel=1,gold=100,mPowerBun=2,mPowerStone=0,mPowerMedic=0,"
                + "mPlayFlower=0,mPlaySong=0,mPlayAlbum=0,mPowerBall=0,mPowerBottle=0,mPowerCrystal=0,mMorale=50", lastToUnity());

        click(R.id.dialog_tv_right);
        // The win dialog's right button finishes the code screen.
        assertTrue(code.isFinishing());
    }

    @Test
    public void wrongWorkspaceLosesAndLeavingPostsAnEmptyResult() {
        CodeActivity code = host.mission("2,10,50");
        export(code, workspace(block("Motion_backward", "b1", "")));
        // Level 2 expects a different workspace, so one backward block loses.
        assertTrue(dialog() instanceof ClearanceFailTipsDialog);
        assertEquals("Failed", text(R.id.dialog_tv_title));

        click(R.id.dialog_tv_left);
        assertTrue(code.isFinishing());
        // Leaving after a loss sends Receive_EndLevel with an empty argument.
        assertEquals("Receive_EndLevel:", lastToUnity());
    }
}
