/*
 * Robolectric tests for the settings screen and the screens it leads to, run in a 640 by 360 dp
 * landscape configuration. They check toasts, the watch-video switch surviving a new instance,
 * cache clearing, feedback sending and grid layouts. Screens reached from settings go through
 * open(), which clicks a line, takes the recorded intent and builds the target from it. Clicks on
 * ButterKnife-bound views go through click(), which idles the main looper around each click. The
 * feedback test points OkGo's HTTP client at a RobotServiceServer and polls the looper for the
 * asynchronous reply.
 */
package com.zallabex.steam.mobile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.main.GroupDancingActivity;
import com.zallabex.steam.mobile.setting.view.FeedbackActivity;
import com.zallabex.steam.mobile.setting.view.SettingActivity;
import com.zallabex.steam.mobile.setting.view.TeamActivity;
import com.zallabex.steam.stubs.RobotServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingScreensTest {

    @Test
    public void watchVideoSwitchIsKeptAfterReopening() {
        // Keeping the controller lets the first screen be paused, stopped and destroyed before a
        // second one is built.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch watch = controller.get().findViewById(R.id.st_watch_video);
        assertFalse(watch.isChecked());
        watch.performClick();
        assertEquals("Videos play on Wi-Fi only", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        // The second instance is created after the first is gone and shows the switch on, so the
        // choice outlives the screen.
        watch = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.st_watch_video);
        assertTrue(watch.isChecked());
        watch.performClick();
        assertEquals("Videos play on mobile data too", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheAndUpgradeCheckAnswer() throws IOException {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(setting.getCacheDir(), "pages/page1");
        // mkdirs returns false when the pages folder already exists, so this needs a cache
        // directory without it.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(setting, R.id.setting_tv_clear);
        // Clearing removes the pages folder itself, not only the file inside it.
        assertEquals(0, setting.getCacheDir().list().length);
        assertEquals("Clear cache(0 M)", ShadowToast.getTextOfLatestToast());
        // The label is checked as well as the toast, so the size shown on screen must also update.
        assertEquals("Clear cache(0 M)", ((TextView) setting.findViewById(R.id.setting_tv_clear)).getText().toString());
        click(setting, R.id.tv_bugly_upgrade);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackShowsTheServiceIdOrTheError() throws Exception {
        RobotServiceServer server = RobotServiceServer.start();
        // Every OkGo request in this test goes to the stub server, and the finally block stops it
        // even when an assertion fails.
        OkGo.getInstance().setOkHttpClient(server.client());
        try {
            FeedbackActivity feedback = open(FeedbackActivity.class, R.id.tv_feedback);
            ((EditText) feedback.findViewById(R.id.feedback_et_contact)).setText("lin@example.org");
            feedback.findViewById(R.id.feedback_tv_send).performClick();
            // With only the contact filled in, the error toast is already present right after the
            // click, with no wait.
            assertEquals("701: Undefined server error.", ShadowToast.getTextOfLatestToast());

            ((EditText) feedback.findViewById(R.id.feedback_et_content)).setText("More robots, please");
            feedback.findViewById(R.id.feedback_tv_send).performClick();
            // The reply arrives on another thread, so the loop idles the main looper until a
            // second toast appears or 10 seconds pass; the 5 ms sleep keeps it from spinning.
            long end = System.currentTimeMillis() + 10000;
            while (ShadowToast.shownToastCount() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals("Feedback sent, number 1", ShadowToast.getTextOfLatestToast());
            feedback.findViewById(R.id.iv_main_back).performClick();
            assertTrue(feedback.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void versionLineOpensTheTeamGridOfEightNamesInRowsOfFour() {
        TeamActivity team = open(TeamActivity.class, R.id.tv_version);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = team.findViewById(R.id.recyclerView);
        // All eight cells are laid out as children at once.
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            View cell = grid.getChildAt(i);
            assertEquals("Member " + (i + 1), ((TextView) cell).getText().toString());
            // Cell i shares its left edge with cell i % 4 in the first row and its top with cell i
            // / 4 * 4, the first cell of its row; for i = 6 these are cells 2 and 4.
            assertEquals(grid.getChildAt(i % 4).getLeft(), cell.getLeft());
            assertEquals(grid.getChildAt(i / 4 * 4).getTop(), cell.getTop());
        }
        // Rows and columns must differ, so the equal-edge checks cannot pass with all cells
        // stacked in one place.
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(0).getTop());
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getLeft());
        click(team, R.id.iv_main_back);
        assertTrue(team.isFinishing());
    }

    @Test
    public void groupDanceShowsFourPicturesAndExitCloses() {
        GroupDancingActivity dance = Robolectric.buildActivity(GroupDancingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dance.findViewById(R.id.recyclerView);
        int[] pictures = {R.drawable.dance_bg_happy, R.drawable.dance_bg_hip_hop, R.drawable.dance_bg_twist, R.drawable.dance_bg_look_around};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_icon);
            // Each icon's drawable must come from the expected resource, in list order.
            assertEquals(pictures[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // No item may extend past the list's right edge at this screen width.
            assertTrue(list.getChildAt(i).getRight() <= list.getWidth());
        }
        click(dance, R.id.iv_exit);
        assertTrue(dance.isFinishing());
    }

    /**
     * Clicks a view bound by ButterKnife. Its listeners drop clicks until the main looper has run
     * since the last one, so the looper is idled before and after.
     */
    private static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a line of the settings screen and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> screen, int line) {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, line);
        // Robolectric records the intent instead of starting the screen, and its target must be
        // the expected class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
