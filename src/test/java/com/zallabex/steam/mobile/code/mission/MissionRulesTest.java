/*
 * Checks the rules a level applies in CodeActivity and MissionFragment: the countdown and lives of
 * task levels, what replays add to the score, and the gate on negative points. It also covers the
 * help and back dialogs, the map chosen by level, how an exported workspace is matched to the
 * answer, and the NPC talk. Levels enter through host.mission with three comma-separated numbers.
 * The tests show the first is the level and the third is the starting totalPV, sent as mMorale.
 * The second is added to totalPV on every replay.
 */
package com.zallabex.steam.mobile.code.mission;

import static com.zallabex.steam.mobile.code.mission.MissionHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.code.CodeActivity;
import com.zallabex.steam.mobile.ext.dialog.ClearanceTaskTipsDialog;
import com.zallabex.steam.mobile.ext.dialog.ClearanceTipsDialog;
import com.zallabex.steam.mobile.utils.SteamUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MissionRulesTest {
    /**
     * A single forward block with no loop around it.
     */
    private static final String FORWARD = block("Motion_forward", "f1", "");
    private final MissionHost host = new MissionHost();

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void taskModeGivesTimerAndLives() {
        CodeActivity code = host.mission("2,10,50");
        assertEquals("60s", shown(code, R.id.tv_code_time));
        assertEquals("X3", shown(code, R.id.tv_code_hp));
        // Five seconds of looper time take the 60 s countdown to 55, or to 54 if a tick fell just
        // before.
        idle(5000);
        assertSecondsLeft(code, 55);
        // Closed in the middle of the test so the next mission starts with no earlier screens or
        // dialogs.
        host.closeAll();

        code = host.mission("1,10,50");
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_time).getVisibility());
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_hp).getVisibility());
        // A level without a task never creates the countdown timer.
        assertNull(fragment(code).mTimer);
        host.closeAll();

        code = host.mission("6,10,50");
        assertEquals("90s", shown(code, R.id.tv_code_time));
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_hp).getVisibility());
    }

    @Test
    public void timeOutReplaySpendsALifeAndAddsTheDeduction() {
        CodeActivity code = host.mission("2,10,50");
        // Runs the full 60 s so the countdown ends and the time-up tip opens.
        idle(60000);
        assertTrue(dialog() instanceof ClearanceTipsDialog);
        assertEquals("Time is up!", text(R.id.tv_tips_content));

        click(R.id.dialog_tv_left);
        MissionFragment mission = fragment(code);
        assertEquals("X2", shown(code, R.id.tv_code_hp));
        // A replay adds the second parameter to totalPV: 50 + 10 = 60. The countdown starts again
        // from 60 s.
        assertEquals(60, mission.totalPV);
        assertEquals("60s", shown(code, R.id.tv_code_time));
    }

    @Test
    public void livesRunOutOnALimitedMissionOnly() {
        CodeActivity code = host.mission("11,5,20");
        // Each round exports the workspace and presses the dialog's right button; after the second
        // round the lives tip is shown.
        for (int i = 0; i < 2; i++) {
            export(code, workspace(FORWARD));
            click(R.id.dialog_tv_right);
        }
        assertEquals("No lives left!", text(R.id.tv_tips_content));
        // Two replays of 5 on a starting 20: 20 + 2 × 5 = 30.
        assertEquals(30, fragment(code).totalPV);
        click(R.id.dialog_tv_right);
        // Confirming the lives tip ends the level with an empty result.
        assertTrue(code.isFinishing());
        assertEquals("Receive_EndLevel:", lastToUnity());
        host.closeAll();

        code = host.mission("1,5,20");
        MissionFragment mission = fragment(code);
        for (int i = 0; i < 3; i++) {
            // Level 1 has no lives limit. Three replays open no dialog but still add up: 20 + 3 ×
            // 5 = 35.
            mission.playAgain();
        }
        assertFalse(dialog() != null && dialog().isShowing());
        assertEquals(35, mission.totalPV);
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_hp).getVisibility());
    }

    @Test
    public void replaysRaiseTheScoreSentWithAWin() {
        CodeActivity code = host.mission("1,10,50");
        export(code, workspace(block("Motion_backward", "b1", "")));
        click(R.id.dialog_tv_right);
        // Called directly after one loss and replay, so the score sent already includes the
        // replay: 50 + 10 = 60.
        fragment(code).showWinDialog();
        assertTrue(lastToUnity().endsWith(",mMorale=60"));
    }

    @Test
    public void negativePointsOnlyLetTheUserLeave() {
        CodeActivity code = host.mission("2,10,-5");
        // A negative third parameter opens the points tip at once, and no lives counter is shown.
        assertEquals("Not enough points to play this level.", text(R.id.tv_tips_content));
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_hp).getVisibility());
        click(R.id.dialog_tv_left);
        assertTrue(code.isFinishing());
        assertEquals("Receive_EndLevel:", lastToUnity());
    }

    @Test
    public void helpShowsTheTaskTipAndHoldsTheTimer() {
        CodeActivity code = host.mission("2,10,50");
        code.findViewById(R.id.iv_code_help).performClick();
        assertTrue(dialog() instanceof ClearanceTaskTipsDialog);
        assertEquals("Keep walking", text(R.id.dialog_tv_title));
        assertEquals("Put a move-forward block inside a repeat block.", text(R.id.tv_tips_content));
        // Ten seconds with the task tip open leave the countdown at 60 s.
        idle(10000);
        assertEquals("60s", shown(code, R.id.tv_code_time));

        click(R.id.dialog_iv_close);
        // Once the tip is closed the countdown runs again, and three seconds take it to 57.
        idle(3000);
        assertSecondsLeft(code, 57);
    }

    @Test
    public void backOffersToGoOnOrQuit() {
        CodeActivity code = host.mission("2,10,50");
        code.findViewById(R.id.iv_code_back).performClick();
        assertEquals("Go on", text(R.id.dialog_tv_left));
        click(R.id.dialog_tv_left);
        assertFalse(code.isFinishing());
        code.findViewById(R.id.iv_code_back).performClick();
        click(R.id.dialog_tv_right);
        assertTrue(code.isFinishing());
        assertEquals("Receive_EndLevel:", lastToUnity());
    }

    @Test
    public void everyFiveLevelsMapToTheNextMap() {
        // Pairs of level and expected background. Each map covers a block of five levels, and
        // level 30 comes back to the first map.
        String[] maps = {"kongqi", "kongqi", "haiyang", "tudi", "shenlin", "dongwu", "renwu", "kongqi"};
        int[] levels = {0, 4, 5, 14, 15, 24, 29, 30};
        for (int i = 0; i < levels.length; i++) {
            // getInstance takes the same parameter string as a level request, and reading
            // getUrlParams needs no activity.
            MissionFragment mission = MissionFragment.getInstance(levels[i] + ",0,0");
            assertTrue(mission.getUrlParams().startsWith("&bgStr=" + maps[i]));
        }
        // Level 6 also carries the guide and gate parameters after the background.
        assertEquals("&bgStr=haiyang&guide=true&gate=gate6", MissionFragment.getInstance("6,0,0").getUrlParams());

        CodeActivity code = host.mission("16,0,0");
        // The title bar and tab bar backgrounds are identified by the drawable resource they were
        // created from.
        assertEquals(R.drawable.code_bg_title_zhiwu, shadowOf(code.findViewById(R.id.rl_mission_title).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.code_bg_tabbar_zhiwu, shadowOf(code.findViewById(R.id.rv_tab).getBackground()).getCreatedFromResId());
    }

    @Test
    public void answerIsMatchedWithoutIdsAndWithFieldDefaults() {
        CodeActivity code = host.mission("2,10,50");
        MissionFragment mission = fragment(code);
        // A forward block inside the loop's DO statement matches level 2's answer, even though the
        // ids are the test's own.
        assertTrue(mission.matchAnswer(handled(code, workspace(block("Control_loop", "l1",
                "<statement name=\"DO\">" + FORWARD + "</statement>")))));
        // The same two blocks chained with next instead of nested do not match, so the structure
        // counts, not only the block types.
        assertFalse(mission.matchAnswer(handled(code, workspace(block("Control_loop", "l1",
                "<next>" + FORWARD + "</next>")))));
        assertFalse(mission.matchAnswer(handled(code, workspace(FORWARD))));
        host.closeAll();

        code = host.mission("3,0,50");
        // Level 3 has no mission, so no workspace can match and no countdown is shown.
        assertNull(fragment(code).mPresenter.mission);
        assertFalse(fragment(code).matchAnswer(handled(code, workspace(FORWARD))));
        assertEquals(View.GONE, code.findViewById(R.id.tv_code_time).getVisibility());
    }

    /** The countdown shows whole seconds left, so it may already show one less. */
    private static void assertSecondsLeft(CodeActivity code, int seconds) {
        String shown = shown(code, R.id.tv_code_time);
        // The first argument is the assertion message, so a failure reports the text actually
        // shown.
        assertTrue(shown, shown.equals(seconds + "s") || shown.equals(seconds - 1 + "s"));
    }

    private static String handled(CodeActivity code, String xml) {
        // Parses the export into a Root and runs the presenter's field merge with true, which
        // gives the string that matchAnswer compares.
        return code.mPresenter.handleXmlAddFields(SteamUtils.xmlToObject(xml, Root.class), true);
    }

    @Test
    public void npcTalkShowsTheLevelsLinesOneTapAtATime() {
        CodeActivity code = host.mission("1,0,0");
        ViewGroup content = code.findViewById(android.R.id.content);
        // The talk view is the content's last child.
        TextView talk = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Hi, I am Dot! The air city needs your help.", talk.getText().toString());
        talk.performClick();
        assertEquals("Program the robot so it takes one step forward.", talk.getText().toString());
        talk.performClick();
        // A tap after the last line removes the view from the content.
        assertEquals(-1, content.indexOfChild(talk));
        host.closeAll();

        code = host.mission("11,0,0");
        content = code.findViewById(android.R.id.content);
        // Level 11 has no talk, so only the layout's own child remains.
        assertEquals(1, content.getChildCount());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLocaleTakesTheChineseTalkAndTitle() {
        CodeActivity code = host.mission("6,0,0");
        ViewGroup content = code.findViewById(android.R.id.content);
        // Under the zh qualifier, the title and talk come from the Chinese resources.
        assertEquals("第6关", shown(code, R.id.tv_code_title));
        assertEquals("欢迎来到海洋！鱼儿们想认识机器人。",
                ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }
}
