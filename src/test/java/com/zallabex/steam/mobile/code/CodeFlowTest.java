/*
 * Runs one long scenario across ProjectListActivity and CodeActivity, with a RobotDevice as the
 * Bluetooth peer. The test acts as the page by calling the JsBridge the app registers, and as the
 * user by clicking and touching views. The scripts the app sends to the page are captured by
 * ScriptWebView and read with last(). Each step builds on state left by the ones before:
 * preference backups, files in the cache directory, and the list activity, which stays alive while
 * code screens open and close. idle runs the main looper; await also waits for background threads.
 */
package com.zallabex.steam.mobile.code;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.steam.mobile.MessageEvent;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.RobotDevice;
import com.zallabex.steam.mobile.ble.bleConfig.FileSuffix;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.sonic.SonicWebActivity;
import com.zallabex.steam.mobile.ext.dialog.ActionDialog;
import com.zallabex.steam.mobile.ext.dialog.TipsDialog;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The project list and the coding screen, joined as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CodeFlowTest.ScriptWebView.class)
public class CodeFlowTest {
    /**
     * One top-level stack, with the forward block under the start block's next, so the app accepts
     * it for sending.
     */
    static final String ONE = CodeRulesTest.NS + "<block type=\"Trigger_start\" id=\"t1\" x=\"20\" y=\"30\">"
            + "<next><block type=\"Motion_forward\" id=\"m1\"></block></next></block></xml>";
    /**
     * Two top-level blocks, the forward block loose at y=200; the app answers this with the
     * code_num_tips overlay.
     */
    static final String TWO = CodeRulesTest.NS + "<block type=\"Trigger_start\" id=\"t1\" x=\"20\" y=\"30\"></block>"
            + "<block type=\"Motion_forward\" id=\"m1\" x=\"20\" y=\"200\"></block></xml>";
    private RobotDevice robot;

    /** Keeps every script the app runs in the page, not just the last. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        /**
         * Static, so the scripts from every WebView and every code screen land in one list; setUp
         * clears it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    @Before
    public void setUp() {
        // Gives every data source empty media info, so the screens' MediaPlayer use does not fail
        // for lack of it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ScriptWebView.scripts.clear();
        // RobotDevice needs the adapter switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        robot = new RobotDevice("Robot-1", "00:11:22:33:44:55");
    }

    @After
    public void tearDown() {
        // Drops the link if the test left one open, so that connection does not carry over into
        // the next test.
        if (BleClientHelper.checkBleConnected()) {
            robot.simulate(8, BluetoothProfile.STATE_DISCONNECTED);
            idle();
        }
    }

    @Test
    public void projectListAndCodingScreen() throws Exception {
        // Kept open for the whole test; later checks on its tiles show it reacting to what the
        // code screens save.
        ActivityController<ProjectListActivity> lc = Robolectric.buildActivity(ProjectListActivity.class).setup();
        ProjectListActivity list = lc.get();
        // Tile 0 is the add tile; each tap starts CodeActivity for a new project, first with index
        // 1, then with 2.
        tile(list, 0).performClick();
        Intent open = nextStarted();
        assertEquals(CodeActivity.class.getName(), open.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check.
        assertEquals(1, open.getIntExtra("projectIndex", 0));
        tile(list, 0).performClick();
        assertEquals(2, nextStarted().getIntExtra("projectIndex", 0));

        ActivityController<CodeActivity> cc = Robolectric.buildActivity(CodeActivity.class, open).setup();
        CodeActivity code = cc.get();
        SonicWebActivity.JsBridge bridge = pageFinished(code);
        assertTrue(code.getWebView().getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(code.getWebView()).getLastLoadedUrl().startsWith("file:///android_asset/steam-blocks/index.html?isEn="));
        // Once the page has finished, the last script the app sends selects the first tab.
        assertEquals("selectTabItem(0)", last());

        View play = code.findViewById(R.id.iv_play), undo = code.findViewById(R.id.iv_code_undo), redo = code.findViewById(R.id.iv_code_redo);
        // The three buttons start disabled and then follow the undo and redo flags the page
        // reports through the bridge.
        assertFalse(play.isEnabled() || undo.isEnabled() || redo.isEnabled());
        bridge.setUndoValue(true);
        bridge.setRedoValue(true);
        assertTrue(play.isEnabled() && undo.isEnabled() && redo.isEnabled());
        bridge.setRedoValue(false);
        assertFalse(redo.isEnabled());

        // The page reporting a block id and type opens that block's ActionDialog.
        bridge.setCustomFieldValue("m1", "Motion_forward");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Project 1's recording and drawing, taken up when its dialogs open, go with the program;
        // files made after that, which project 1 does not use, stay behind.
        File audios = new File(code.getExternalCacheDir(), "Code-Res/AUDIO"), images = new File(Configuration.ROOT_DIRECTORY);
        // mkdirs returns false for directories that already exist, so this check needs both
        // directories absent.
        assertTrue(audios.mkdirs() && images.mkdirs() && new File(audios, "record2.mp3").createNewFile() && new File(images, "image1.jpg").createNewFile());
        for (String type : new String[] {"Sound_recording", "Display_picture"}) {
            // Moves the main looper's clock forward one second before each dialog opens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bridge.setCustomFieldValue("m1", type);
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertTrue(new File(audios, "record3.mp3").createNewFile() && new File(images, "image2.jpg").createNewFile());

        // Play, with the robot connected: export, merge, save, zip, send, success overlay.
        BleClientHelper.connect(new BleDevice(robot.device), code.codeFragment);
        idle();
        ViewGroup content = code.findViewById(android.R.id.content);
        // Overlays are added to the content view, so a child count above this marks one being
        // shown.
        int views = content.getChildCount();
        // Pressing play asks the page for its XML; the test then answers with onExportXml as the
        // page would.
        touch(play, MotionEvent.ACTION_DOWN);
        assertEquals("exportXml()", last());
        touch(play, MotionEvent.ACTION_UP);
        bridge.onExportXml(ONE, true);
        // Saving, zipping and sending run off the main thread, so this polls until the robot holds
        // the file and the overlay is shown.
        await(() -> robot.file != null && content.getChildCount() > views);
        String sent = new String(Files.readAllBytes(new File(code.getExternalCacheDir(), "project/code_blocks.xml").toPath()), StandardCharsets.UTF_8);
        // The merge has added the forward block's SPEED field to the saved XML.
        assertTrue(sent.contains("<field name=\"SPEED\">quick</field>"));
        // Sent with the zip suffix as its type, so the robot stores it as a file.
        assertEquals(FileSuffix.ZIP.getSuffix(), robot.fileSuffix);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(robot.file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        // Sorted, so the check does not depend on the order of the zip entries.
        Collections.sort(entries);
        assertEquals("[audios/, audios/record2.mp3, code_blocks.xml, images/, images/image1.jpg]", entries.toString());
        assertNotNull(textIn(content.getChildAt(views), code.getString(R.string.code_swap_success)));
        // The success overlay removes itself on a delayed task, which only idleFor reaches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(views, content.getChildCount());

        // TWO is refused, so the child at the old count is now the tips overlay.
        bridge.onExportXml(TWO, true);
        idle();
        TextView tips = content.getChildAt(views).findViewById(R.id.tv_content_tips);
        assertEquals(code.getString(R.string.code_num_tips), tips.getText().toString());

        // Leaving stores the backup and the tile picture.
        SPUtils.getInstance("history_project_1").put("Motion_forward@-@-@m1", "{\"NUM\":\"2\"}");
        // Stopping asks the page for its XML, and the answer becomes project 1's backup.
        cc.pause().stop();
        assertEquals("exportXml()", last());
        bridge.onExportXml(ONE, true);
        assertEquals(ONE, SPUtils.getInstance("data_code").getString("codeblock_backup1"));
        // The screenshot is saved in the background and then reloads the list, whose position 1
        // holds project 1, because tiles after the add tile run in ascending order.
        await(() -> {
            RecyclerView.ViewHolder h = ((RecyclerView) list.findViewById(R.id.rv_project_list)).findViewHolderForAdapterPosition(1);
            return h != null && "1".equals(list.projectList.get(1).index)
                    && ((ImageView) h.itemView.findViewById(R.id.iv_item_screenshot)).getDrawable() != null;
        });
        cc.destroy();

        // Reopening restores; the popup saves project 1 and switches to 2.
        cc = Robolectric.buildActivity(CodeActivity.class, open).setup();
        code = cc.get();
        bridge = pageFinished(code);
        // The script before the last one restores the workspace; the last one selects the tab, as
        // on the first load.
        String recover = ScriptWebView.scripts.get(ScriptWebView.scripts.size() - 2);
        assertTrue(recover.startsWith("recoverWorkspace(") && recover.endsWith(")"));
        // 17 is the length of "recoverWorkspace("; the rest, without the closing ")", is a JSON
        // string literal, which Gson turns back into ONE.
        assertEquals(ONE, new Gson().fromJson(recover.substring(17, recover.length() - 1), String.class));
        assertEquals("{\"NUM\":\"2\"}", code.mPresenter.outputFields.get("Motion_forward@-@-@m1"));
        // The help button opens a popup list of projects; position 1 is project 2.
        code.findViewById(R.id.iv_code_help).performClick();
        ListView projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.project_list_list_view);
        projects.performItemClick(null, 1, 1);
        assertEquals("exportXml()", last());
        // Before switching, the app asks for the XML and saves the answer as project 1's backup,
        // whatever the answer holds.
        bridge.onExportXml(TWO, true);
        assertEquals(TWO, SPUtils.getInstance("data_code").getString("codeblock_backup1"));
        assertEquals(2, code.projectIndex);
        assertTrue(shadowOf(code.getWebView()).getLastLoadedUrl().contains("index.html"));
        cc.pause().stop().destroy();

        // Long press, delete: project 1's backup, picture and index go.
        File shot = new File(SPUtils.getInstance("data_code").getString("pic_index_1"));
        assertTrue(shot.exists());
        // A long press puts the list into delete mode, which changes the title.
        tile(list, 1).performLongClick();
        idle();
        assertEquals(list.getString(R.string.code_project_list_title_delete), list.title.getText().toString());
        tile(list, 1).findViewById(R.id.iv_handle).performClick();
        // getString returns "" for a removed key.
        assertEquals("", SPUtils.getInstance("data_code").getString("codeblock_backup1"));
        assertEquals("", SPUtils.getInstance("data_code").getString("pic_index_1"));
        assertFalse(shot.exists());
        assertEquals("2", SPUtils.getInstance("data_code").getString("project_indexs"));

        // Ten projects: the add tile shows the "full" tips.
        SPUtils.getInstance("data_code").put("project_indexs", "1,2,3,4,5,6,7,8,9,10");
        list.findViewById(R.id.iv_project_list_delete_cancel).performClick();
        EventBus.getDefault().post(new MessageEvent(18));
        tile(list, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertNotNull(textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.code_project_tips_full)));
        lc.pause().stop().destroy();
    }

    /**
     * Runs the load, then calls onPageFinished directly, because the shadow WebView never finishes
     * a page. It returns the bridge the app registered, which the test calls as the page would.
     */
    private static SonicWebActivity.JsBridge pageFinished(CodeActivity code) {
        idle();
        ShadowWebView web = shadowOf(code.getWebView());
        web.getWebViewClient().onPageFinished(code.getWebView(), web.getLastLoadedUrl());
        return (SonicWebActivity.JsBridge) web.getJavascriptInterface(SonicWebActivity.BRIDGE_NAME);
    }

    /**
     * Idles first so the RecyclerView is laid out; a position that is not laid out has no view
     * holder, and this throws.
     */
    private static View tile(ProjectListActivity list, int position) {
        idle();
        RecyclerView rv = list.findViewById(R.id.rv_project_list);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * findViewsWithText matches case-insensitively on contained text; the first match is returned,
     * or null if none.
     */
    private static TextView textIn(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    private static void touch(View v, int action) {
        // A single event at (1,1), with the same down time and event time, sent through the view's
        // own touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private static String last() {
        // Throws if the app has not run any script yet.
        return ScriptWebView.scripts.get(ScriptWebView.scripts.size() - 1);
    }

    /**
     * getNextStartedActivity uses up the intent it returns, so each call gives the next start, or
     * null if none is left.
     */
    private static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs only tasks that are already due; delayed ones need idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on the app's io threads, letting the main looper run meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
