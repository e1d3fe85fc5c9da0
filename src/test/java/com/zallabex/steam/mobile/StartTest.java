/*
 * Walks the app's first launch under Robolectric. The splash waits about two seconds, then opens
 * the main screen and finishes. A tap dismisses the main screen's first-run guide. Each of four
 * buttons is shown to start its own screen, and back leaves the main screen running.
 */
package com.zallabex.steam.mobile;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zallabex.steam.mobile.code.ProjectListActivity;
import com.zallabex.steam.mobile.main.GroupDancingActivity;
import com.zallabex.steam.mobile.main.MainActivity;
import com.zallabex.steam.mobile.map.MapActivity;
import com.zallabex.steam.mobile.setting.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the manifest joins it: the splash, then the main screen and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Robolectric's media player plays any source once it knows its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @Test
    public void splashOpensMainWhoseButtonsStartTheirScreens() {
        // Records every activity started in the app; getNextStartedActivity hands them out one at
        // a time.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start within the first 1.9 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(app.getNextStartedActivity());
        // Another 0.2 s, 2.1 s in all, must start MainActivity, so the splash delay ends after 1.9
        // s and by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's own intent, so any extras it carries reach the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // First run: the guide covers the window until it is tapped.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is the last child of the decor view.
        int withGuide = decor.getChildCount();
        decor.getChildAt(withGuide - 1).performClick();
        // The tap takes two children off the decor, not just one.
        assertEquals(withGuide - 2, decor.getChildCount());

        assertStarts(main, R.id.iv_main_setting, SettingActivity.class);
        assertStarts(main, R.id.iv_main_dance, GroupDancingActivity.class);
        assertStarts(main, R.id.iv_main_codeblock, ProjectListActivity.class);
        Intent map = assertStarts(main, R.id.iv_main_mission, MapActivity.class);
        // The mission button's intent must carry isFromMain set to true.
        assertTrue(map.getBooleanExtra("isFromMain", false));

        // Back keeps the main screen alive in the background.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    private static Intent assertStarts(MainActivity main, int id, Class<?> screen) {
        main.findViewById(id).performClick();
        // Idling runs any click handling posted to the looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next started intent off the queue, so each check sees only its own
        // button's start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
