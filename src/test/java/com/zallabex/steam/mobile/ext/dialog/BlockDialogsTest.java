/*
 * Opens each block parameter dialog of CodeActivity as the editor does, through the page's
 * JavaScript bridge, then makes a choice and confirms. It checks the JSON kept in
 * SharedPreferences, the fields merged into the block's XML, and what the dialog shows when
 * reopened. openProject builds CodeActivity for project 3 before every test and keeps its bridge.
 * open, confirm and the touch and row helpers are then combined for each dialog type. The Mic
 * shadow stands in for MediaRecorder so recording runs without hardware.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.steam.http.ServiceTestBase;
import com.zallabex.steam.http.User;
import com.zallabex.steam.http.UserManager;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.code.CodeActivity;
import com.zallabex.steam.mobile.code.sonic.SonicWebActivity;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each block dialog opened from the editor of project 3 for block "b1": a choice plus the confirm
 * button stores the output under type@-@-@b1 (memory and SP), and the dialog shows the choice
 * when it opens again. The service stand-in answers the face identity dialog.
 */
@Config(qualifiers = "w960dp-h600dp", shadows = BlockDialogsTest.Mic.class)
public class BlockDialogsTest extends ServiceTestBase {
    /**
     * The namespace header of a Blockly workspace, used by confirm to wrap a bare block as a page
     * export.
     */
    private static final String NS = "<xml xmlns=\"https://developers.google.com/blockly/xml\">";
    private CodeActivity code;
    private SonicWebActivity.JsBridge bridge;

    /** A microphone that hears a voice: loud enough to count, and the recording lands on disk. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /** Another app holds the microphone: start fails as on a device. */
        static boolean busy;

        /**
         * Throwing from start lets the recording test drive the recorder's failure path and its
         * toast.
         */
        @Implementation
        @Override
        protected void start() {
            if (busy) {
                throw new RuntimeException("start failed.");
            }
            super.start();
        }

        /**
         * Returns the same amplitude on every call, so any level check made while recording always
         * sees one value.
         */
        @Implementation
        protected int getMaxAmplitude() {
            return 6500;
        }

        /**
         * After the shadow's stop, an empty file is created at the output path. The take then
         * exists on disk, and delete and keep can be checked through the file.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                // A failed write fails the test instead of leaving no file behind.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The media info provider is static, so it is reset here to plain default info for every
     * player.
     */
    @Before
    public void openProject() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Project index 3 selects the history_project_3 preferences that confirm reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class).putExtra("projectIndex", 3);
        code = Robolectric.buildActivity(CodeActivity.class, open).setup().get();
        ShadowWebView web = shadowOf(code.getWebView());
        // Takes the object the page would call from the shadow web view, under the bridge's
        // registered name.
        bridge = (SonicWebActivity.JsBridge) web.getJavascriptInterface(SonicWebActivity.BRIDGE_NAME);
    }

    /** Opens the dialog of block b1 of this type, as a tap in the editor does. */
    private BaseDialog open(String type) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past CodePresenter's one-second guard
        // The page's call when block b1 of this type is tapped. The id and type form the stored
        // key type@-@-@b1.
        bridge.setCustomFieldValue("b1", type);
        idle();
        BaseDialog d = (BaseDialog) ShadowDialog.getLatestDialog();
        // The type is the failure message, naming the dialog that did not open.
        assertTrue(type, d.isShowing());
        return d;
    }

    /** Taps confirm, checks the SP copy and returns the block's XML with the stored output merged. */
    private String confirm(BaseDialog d, String type, String json) {
        // dialog_tv_left is the confirm button in every block dialog here.
        click(d.findViewById(R.id.dialog_tv_left));
        assertFalse(d.isShowing());
        assertEquals(json, SPUtils.getInstance("history_project_3").getString(type + "@-@-@b1"));
        // A bare block of the same type and id, with no fields; handleXmlAddFields fills them in
        // from the stored output.
        Root root = SteamUtils.xmlToObject(NS + "<block type=\"" + type + "\" id=\"b1\"></block></xml>", Root.class);
        return code.mPresenter.handleXmlAddFields(root);
    }

    private static void idle() {
        // Runs the queued main looper work without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are 0 and there is no meta state; every phase of a gesture
        // shares that down time.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // MotionEvent objects come from a pool, so each one is recycled once it has been
        // dispatched.
        e.recycle();
    }

    private static View row(View root, int listId, int i) {
        // A child index matches the adapter position only while the list has not scrolled.
        return ((RecyclerView) root.findViewById(listId)).getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean checked(View root, int id) {
        return ((CheckBox) root.findViewById(id)).isChecked();
    }

    private static View view(BaseDialog d) {
        // The decor view lets lookups search the whole dialog window, not only its content.
        return d.getWindow().getDecorView();
    }

    @Test
    public void motionDialog() {
        BaseDialog d = open("Motion_leftHand");
        assertEquals("Left hand", text(view(d), R.id.dialog_tv_title));
        assertEquals("Raise", text(view(d), R.id.tv_up_left));
        // The right-hand button of the up row plus the slow speed; the JSON shows they are stored
        // as EFFECT down and SPEED slow.
        click(d.findViewById(R.id.tv_up_right));
        click(d.findViewById(R.id.tv_down_slow));
        String xml = confirm(d, "Motion_leftHand", "{\"type\":\"Motion_leftHand\",\"EFFECT\":\"down\",\"SPEED\":\"slow\"}");
        assertTrue(xml, xml.contains("<field name=\"EFFECT\">down</field>") && xml.contains("<field name=\"SPEED\">slow</field>"));

        d = open("Motion_leftHand");
        int white = code.getResources().getColor(R.color.colorWhite);
        // When reopened, the saved choices are the buttons drawn in white.
        assertEquals(white, ((TextView) d.findViewById(R.id.tv_up_right)).getCurrentTextColor());
        assertEquals(white, ((TextView) d.findViewById(R.id.tv_down_slow)).getCurrentTextColor());
        // Walking forward has a speed only.
        assertEquals(View.GONE, open("Motion_forward").findViewById(R.id.ll_left_right).getVisibility());
    }

    @Test
    public void gestureDialog() {
        BaseDialog d = open("Trigger_gesture");
        UnlockView pad = d.findViewById(R.id.unlock);
        float c = pad.getWidth() / 6f; // the centre of the first point
        touch(pad, ACTION_DOWN, c, c);
        // Moving along the diagonal passes the centres at 3c and 5c, so points 1, 5 and 9 join
        // into the path 159.
        touch(pad, ACTION_MOVE, 3 * c, 3 * c);
        touch(pad, ACTION_MOVE, 5 * c, 5 * c);
        touch(pad, ACTION_UP, 5 * c, 5 * c);
        String json = "{\"type\":\"Trigger_gesture\",\"PASSWORD\":\"159\"}";
        assertTrue(confirm(d, "Trigger_gesture", json).contains("<field name=\"PASSWORD\">159</field>"));
        // Reopened it holds the saved path; reset clears the drawing but not the path.
        d = open("Trigger_gesture");
        // dialog_tv_right is the reset button here; confirming afterwards stores the same 159.
        click(d.findViewById(R.id.dialog_tv_right));
        confirm(d, "Trigger_gesture", json);
    }

    @Test
    public void unlockViewTurnsTouchesIntoPath() {
        UnlockView pad = new UnlockView(code, null);
        pad.layout(0, 0, 300, 300); // points at 50, 150 and 250 on each axis
        List<String> paths = new ArrayList<>();
        pad.setGestureListener(paths::add);
        touch(pad, ACTION_DOWN, 50, 50);
        touch(pad, ACTION_UP, 50, 50);
        assertTrue(paths.isEmpty()); // only create mode takes gestures
        pad.setMode(UnlockView.MODE_CREATE);
        // Down on point 2 (150,50), across to 5 (150,150), back over 2 (ignored), then to 9
        // (250,250): path 259.
        touch(pad, ACTION_DOWN, 150, 50);
        touch(pad, ACTION_MOVE, 150, 150);
        touch(pad, ACTION_MOVE, 200, 200); // between points
        touch(pad, ACTION_MOVE, 150, 60);  // back over 2: counted once
        touch(pad, ACTION_MOVE, 250, 250);
        touch(pad, ACTION_UP, 250, 250);
        touch(pad, ACTION_DOWN, 50, 250);  // a new gesture starts afresh
        touch(pad, ACTION_UP, 50, 250);
        // Each UP delivers one path, so two gestures give two entries, and the tap on 7 alone is a
        // one-point path.
        assertEquals("[259, 7]", paths.toString());
    }

    @Test
    public void faceInfoDialog() {
        BaseDialog d = open("Trigger_faceInfo");
        assertEquals("Male", text(view(d), R.id.dialog_event_cb_male));
        // Four expression rows are bound as soon as the dialog opens.
        assertEquals(4, ((RecyclerView) d.findViewById(R.id.recyclerView_event)).getChildCount());
        click(d.findViewById(R.id.al_dialog_female_select));
        // Female, then the third expression row: stored as AGE female and EXPRESSION surprise.
        click(row(view(d), R.id.recyclerView_event, 2));
        confirm(d, "Trigger_faceInfo", "{\"type\":\"Trigger_faceInfo\",\"EXPRESSION\":\"surprise\",\"AGE\":\"female\"}");
        d = open("Trigger_faceInfo");
        assertTrue(checked(view(d), R.id.dialog_event_cb_female));
        assertTrue(checked(row(view(d), R.id.recyclerView_event, 2), R.id.dialog_event_text));
    }

    @Test
    public void faceIdentityDialog() throws Exception {
        // robot[0] and robot[1] are used below as the petid and token of one logged-in robot.
        final String[] robot = loggedInRobot("SN-0006");
        for (String name : new String[] {"Dad", "Mum"}) {
            final User user = new User();
            user.setNamed(name);
            user.setGender("女");
            // Registers a user for this robot with the service; the callback stores its result in
            // got.
            run(() -> UserManager.userRegister(robot[0], robot[1], user, (u, e) -> got.set(new Object[] {u})));
        }
        // The identity list depends on these two values; the stale token later leaves it empty.
        SPUtils.getInstance("data_ble").put("petid", robot[0]);
        SPUtils.getInstance("data_ble").put("token", robot[1]);
        BaseDialog d = open("Trigger_faceIdentity");
        RecyclerView users = d.findViewById(R.id.recyclerView_event);
        // The list fills after the service answers, so the test waits until both rows exist.
        waitFor(() -> users.getChildCount() == 2);
        // Row order is not fixed, so Mum's index is found by its text.
        int mum = text(users.getChildAt(0), R.id.dialog_event_text).equals("Mum") ? 0 : 1;
        click(users.getChildAt(mum));
        confirm(d, "Trigger_faceIdentity", "{\"type\":\"Trigger_faceIdentity\",\"STATUS\":\"Mum\"}");
        d = open("Trigger_faceIdentity");
        RecyclerView again = d.findViewById(R.id.recyclerView_event);
        waitFor(() -> again.getChildCount() == 2);
        // When reopened, the saved user's row is checked at the same index.
        assertTrue(checked(again.getChildAt(mum), R.id.dialog_event_text));
        confirm(d, "Trigger_faceIdentity", "{\"type\":\"Trigger_faceIdentity\",\"STATUS\":\"Mum\"}"); // kept untouched
        // The service refuses a stale token: the list stays empty.
        SPUtils.getInstance("data_ble").put("token", "stale");
        RecyclerView none = open("Trigger_faceIdentity").findViewById(R.id.recyclerView_event);
        // Waits until an adapter is set, then expects it to hold no users.
        waitFor(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void textDialogs() {
        for (String type : new String[] {"Trigger_voiceKeyword", "Display_text"}) {
            EditText word = open(type).findViewById(R.id.dialog_et_recording);
            // Both dialogs open with the same default word.
            assertEquals("你好", word.getText().toString());
            word.setText("hi " + type);
            confirm((BaseDialog) ShadowDialog.getLatestDialog(), type, "{\"type\":\"" + type + "\",\"WORD\":\"hi " + type + "\"}");
            // Reopening shows the saved word.
            assertEquals("hi " + type, text(view(open(type)), R.id.dialog_et_recording));
        }
    }

    @Test
    public void eyeDialog() {
        BaseDialog d = open("Eye_custom");
        // Row 2 of the swatch list becomes the current colour for the light touches that follow.
        click(row(view(d), R.id.recyclerView_shadow, 2)); // the green swatch
        touch(d.findViewById(R.id.iv_first), ACTION_DOWN, 16, 16); // on the light
        touch(d.findViewById(R.id.iv_nine), ACTION_DOWN, 1, 1);    // its clear corner: a miss
        confirm(d, "Eye_custom", "{\"type\":\"Eye_custom\",\"EFFECT\":\"0000000200000000\"}");
        d = open("Eye_custom");
        ImageView first = d.findViewById(R.id.iv_first);
        int green = code.getResources().getColor(R.color.colorDialogGreen);
        // The reopened first light carries the saved green as a SRC_ATOP filter.
        assertEquals(new PorterDuffColorFilter(green, PorterDuff.Mode.SRC_ATOP), first.getColorFilter());
        // "All" ticked, no image touched: the saved colours stay.
        click(d.findViewById(R.id.cb_eye_all));
        // The stored string is unchanged from the first confirm.
        confirm(d, "Eye_custom", "{\"type\":\"Eye_custom\",\"EFFECT\":\"0000000200000000\"}");
    }

    @Test
    public void notesDialog() {
        BaseDialog d = open("Sound_note");
        click(row(view(d), R.id.recyclerView_voice, 1)); // the guitar
        View sol = row(view(d), R.id.recyclerView_voice_notes, 4);
        // The fifth note row reads Sol and is stored as NOTE 5, next to TYPE guitar from the
        // chosen voice row.
        assertEquals("Sol", ((TextView) sol).getText().toString());
        click(sol);
        confirm(d, "Sound_note", "{\"type\":\"Sound_note\",\"TYPE\":\"guitar\",\"NOTE\":\"5\"}");
        d = open("Sound_note");
        // When reopened, the saved note's row is the checked one.
        assertTrue(((CheckBox) row(view(d), R.id.recyclerView_voice_notes, 4)).isChecked());
    }

    @Test
    public void soundEffectDialog() {
        BaseDialog d = open("Sound_effect");
        View cry = row(view(d), R.id.recyclerView_shadow, 2);
        assertEquals("Cry", text(cry, R.id.dialog_voice_text));
        click(cry);
        // The third effect row is stored as EFFECT cry.
        confirm(d, "Sound_effect", "{\"type\":\"Sound_effect\",\"EFFECT\":\"cry\"}");
        cry = row(view(open("Sound_effect")), R.id.recyclerView_shadow, 2);
        assertTrue(checked(cry, R.id.dialog_voice_text));
        // The saved effect shows its horn icon when reopened.
        assertEquals(View.VISIBLE, cry.findViewById(R.id.dialog_voice_horn).getVisibility());
    }

    @Test
    public void recordingDialog() throws InterruptedException {
        BaseDialog d = open("Sound_recording");
        // Row 0 already holds Recording 1, so the add tile is at row 1 and the next take is
        // expected at record2.mp3.
        assertEquals("Recording 1", text(row(view(d), R.id.recyclerView_shadow, 0), R.id.dialog_voice_text));
        // The add tile opens the recorder: hold to record, delete, record again, play, keep.
        click(row(view(d), R.id.recyclerView_shadow, 1).findViewById(R.id.dialog_voice_img_add));
        VoiceAudioRecordDialog rec = (VoiceAudioRecordDialog) ShadowDialog.getLatestDialog();
        View hold = rec.findViewById(R.id.dialog_iv_audio_record);
        File audio = new File(code.getExternalCacheDir(), "Code-Res/AUDIO/record2.mp3");
        Mic.busy = true;
        // With the microphone busy, pressing to record shows the record-fail toast instead.
        touch(hold, ACTION_DOWN, 1, 1);
        assertEquals(code.getString(R.string.dialog_record_fail), ShadowToast.getTextOfLatestToast());
        Mic.busy = false;
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created from here on, so the first one's release can be
        // checked later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int take = 0; take < 2; take++) {
            touch(hold, ACTION_DOWN, 1, 1);
            Thread.sleep(1100); // the recorder times a take by the wall clock
            // Then the looper advances so the recorder's time display catches up.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals("1”/60”", text(view(rec), R.id.dialog_tv_time));
            touch(hold, ACTION_UP, 1, 1);
            assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_audio_play).getVisibility());
            assertTrue(audio.exists());
            click(rec.findViewById(take == 0 ? R.id.dialog_iv_del : R.id.dialog_iv_play));
            // Delete removes the file after the first take; play keeps it after the second.
            assertEquals(take == 1, audio.exists());
        }
        click(rec.findViewById(R.id.dialog_iv_play)); // played again: the last player is let go
        // END is the state a player reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Confirming the recorder keeps the file on disk.
        click(rec.findViewById(R.id.dialog_tv_left));
        assertTrue(audio.exists());

        d = open("Sound_recording");
        View second = row(view(d), R.id.recyclerView_shadow, 1);
        assertEquals("Recording 2", text(second, R.id.dialog_voice_text));
        // Selects Recording 2 first. The long press then turns on delete mode, so the tap on row 0
        // changes nothing and AUDIO stays record2.
        click(second.findViewById(R.id.al_dialog_select));
        second.findViewById(R.id.al_dialog_select).performLongClick(); // delete mode: a tap selects nothing
        idle();
        click(row(view(d), R.id.recyclerView_shadow, 0).findViewById(R.id.al_dialog_select));
        // The stored output also holds TYPE as .MP3.
        String xml = confirm(d, "Sound_recording", "{\"type\":\"Sound_recording\",\"TYPE\":\".MP3\",\"AUDIO\":\"record2\"}");
        assertTrue(xml, xml.contains("<field name=\"AUDIO\">record2</field>"));
    }

    @Test
    public void pictureDialog() throws IOException {
        File drawing = new File(Configuration.ROOT_DIRECTORY, "image42.jpg"); // as DrawActivity names one
        assertTrue(drawing.getParentFile().mkdirs() && drawing.createNewFile());
        BaseDialog d = open("Display_picture");
        RecyclerView grid = d.findViewById(R.id.recyclerView_shadow);
        assertEquals(6, grid.getChildCount()); // four pictures, the drawing and the add tile
        // Child 4 is the drawing, stored as IMAGE image42, its file name without extension.
        click(grid.getChildAt(4).findViewById(R.id.dialog_shadow_img_select));
        confirm(d, "Display_picture", "{\"type\":\"Display_picture\",\"IMAGE\":\"image42\"}");
        grid = open("Display_picture").findViewById(R.id.recyclerView_shadow);
        ImageView chosen = grid.getChildAt(4).findViewById(R.id.dialog_shadow_img_select);
        // The reopened saved picture shows the pressed selector background.
        assertEquals(R.drawable.selector_dialog_shadow_press, shadowOf(chosen.getBackground()).getCreatedFromResId());
        // Delete mode (a long press): a drawing that only this project uses can be deleted.
        chosen.performLongClick();
        idle();
        for (int i = 1; i < 4; i++) { // in delete mode a tap selects nothing
            click(grid.getChildAt(i).findViewById(R.id.dialog_shadow_img_select));
        }
        ImageView pig = grid.getChildAt(0).findViewById(R.id.dialog_shadow_img_select);
        // After the taps in delete mode, the first picture still shows the pressed background.
        assertEquals(R.drawable.selector_dialog_shadow_press, shadowOf(pig.getBackground()).getCreatedFromResId());
        // The delete icon on the drawing removes its file and its tile, leaving five children.
        click(grid.getChildAt(4).findViewById(R.id.dialog_voice_img_del));
        assertFalse(drawing.exists());
        assertEquals(5, grid.getChildCount());
        // The saved choice was the deleted drawing: the dialog opens on the first picture.
        confirm(open("Display_picture"), "Display_picture", "{\"type\":\"Display_picture\",\"IMAGE\":\"pig\"}");
    }

    @Test
    public void displayEffectDialog() {
        BaseDialog d = open("Display_effect");
        GridView grid = d.findViewById(R.id.gv_dialog_shadow);
        assertEquals("Angry", ((TextView) grid.getChildAt(3)).getText().toString());
        // performItemClick with position and id 3 selects Angry, stored as EFFECT angry.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        confirm(d, "Display_effect", "{\"type\":\"Display_effect\",\"EFFECT\":\"angry\"}");
        grid = open("Display_effect").findViewById(R.id.gv_dialog_shadow);
        assertTrue(((CheckBox) grid.getChildAt(3)).isChecked());
        // A choice saved while the list was longer: the first item.
        new VoiceIndexDialog(code, "PREFERENCE_SHADOW_EFFECT3").putIntKeyInMAP("Display_effect@-@-@b1", 9);
        grid = open("Display_effect").findViewById(R.id.gv_dialog_shadow);
        assertTrue(((CheckBox) grid.getChildAt(0)).isChecked());
    }

    @Test
    public void parameterFilesLoadInEnglishAndChinese() {
        String types = "[Trigger_gesture, Trigger_faceInfo, Trigger_faceIdentity, Trigger_voiceKeyword, Eye_custom,"
                + " Display_picture, Display_text, Display_effect, Sound_note, Sound_effect, Sound_recording,"
                + " Motion_rightHand, Motion_leftHand, Motion_doubleTurn, Motion_singleTurn, Motion_translation,"
                + " Motion_theWord, Motion_legsBent, Motion_raiseFeet, Motion_kickLeg, Motion_forward,"
                + " Motion_backward, Motion_whipLeg, Motion_akiraLeg, Motion_stroll, Motion_stomping]";
        // One block of each file; the other blocks are listed in both languages alike.
        String[][] blocks = {{"Trigger_faceInfo", "Face info", "人脸信息"}, {"Display_effect", "Show effect", "显示效果"},
                {"Sound_note", "Note", "音符"}, {"Motion_stroll", "Stroll", "漫步"}};
        // Pass 1 reads the _en asset files under the default locale; pass 2 reads the unsuffixed
        // files after the switch to zh.
        for (int lang = 1; lang <= 2; lang++) {
            List<String> listed = new ArrayList<>();
            for (String file : new String[] {"start", "blink", "voice", "motion"}) {
                // Each file is a JSON array of entries with a type. Together the four files must
                // list the same 26 types in the same order in both languages.
                String json = SteamUtils.getJsonFromAssets("block_params_" + file + (lang == 1 ? "_en" : "") + ".json");
                for (JsonElement entry : new Gson().fromJson(json, JsonArray.class)) {
                    listed.add(entry.getAsJsonObject().get("type").getAsString());
                }
            }
            assertEquals(types, listed.toString());
            // getStringByResName must resolve to the same text as the resource id in the current
            // locale.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_min_time), SteamUtils.getStringByResName("dialog_min_time"));
            for (String[] block : blocks) {
                BaseDialog d = open(block[0]);
                // block[lang] picks the English title on pass 1 and the Chinese one on pass 2.
                assertEquals(block[lang], text(view(d), R.id.dialog_tv_title));
                // Dismissed so that the next open finds its own dialog as the latest.
                d.dismiss();
            }
            // The leading + adds zh to the current qualifiers, keeping the screen size from the
            // class configuration.
            RuntimeEnvironment.setQualifiers("+zh");
        }
    }
}
