/*
 * Robolectric tests that drive the drawing screen with button clicks and synthetic touch events.
 * They check what the view draws by rendering it into an off-screen bitmap and reading path bounds
 * from the ShadowCanvas. The first test goes end to end: the ShadowImageDialog's add tile starts
 * DrawActivity, shapes are drawn, undone, redone and saved as a JPEG under
 * Configuration.ROOT_DIRECTORY, and the reopened dialog lists the file and returns it as the
 * IMAGE. The second test checks that undo and redo replay adds, moves and scales in order, and
 * that a new step or a reset drops what redo could replay.
 */
package com.zallabex.steam.mobile.painter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ext.dialog.ShadowImageDialog;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.painter.view.activity.DrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {

    /**
     * Set by open() or by the first test; drag, pinch and drawn() all act on view, so one of these
     * must run first.
     */
    private DrawActivity activity;
    private View view;

    private void open() {
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        view = activity.findViewById(R.id.draw_view);
    }

    @Test
    public void pictureDialogOpensThePainterAndListsTheSavedJpeg() throws IOException {
        // A bare Activity hosts the dialog, so the only screen recorded as started is the one the
        // dialog launches.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the listener lambda hand its value back to the test.
        String[] output = new String[1];
        RecyclerView grid = openPictureDialog(host, output);
        int tiles = grid.getAdapter().getItemCount();
        // The add tile is the last adapter position, and clicking it starts the painter.
        grid.findViewHolderForAdapterPosition(tiles - 1).itemView.findViewById(R.id.dialog_shadow_img_add).performClick();
        // Robolectric records the started intent instead of launching it; the intent is reused
        // below so the painter gets the dialog's extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());

        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.draw_view);
        activity.findViewById(R.id.draw_btn_line).performClick();
        // A line from (10,10) to (60,40), then a rectangle from (20,50) to (80,90).
        drag(10, 10, 60, 40);
        activity.findViewById(R.id.draw_btn_rect).performClick();
        drag(20, 50, 80, 90);
        activity.findViewById(R.id.draw_btn_undo).performClick();
        // Undo removes only the rectangle, leaving the line as the single path.
        assertEquals(1, drawn().size());
        activity.findViewById(R.id.draw_btn_redo).performClick();
        assertBounds(new float[] {20, 50, 80, 90}, drawn().get(1));
        // Listing the folder before saving lets the new file be found by difference, even when
        // older pictures remain there.
        List<File> before = pictures();
        activity.findViewById(R.id.draw_btn_save).performClick();
        assertTrue(activity.isFinishing());
        List<File> saved = pictures();
        saved.removeAll(before);
        assertEquals(1, saved.size());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved.get(0))) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker, so the file really holds JPEG data.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);

        // Opened again, the dialog lists the picture after its presets; chosen, it is the IMAGE.
        grid = openPictureDialog(host, output);
        assertEquals(tiles + 1, grid.getAdapter().getItemCount());
        // The two presets, pig and cat, take positions 0 and 1, so the saved picture sits at 2
        // plus its index in pictures(); this holds only while both list files in the same order.
        int at = 2 + pictures().indexOf(saved.get(0));
        grid.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.dialog_shadow_img_select).performClick();
        // The left button confirms the choice and calls the listener set in openPictureDialog.
        grid.getRootView().findViewById(R.id.dialog_tv_left).performClick();
        String name = saved.get(0).getName();
        assertTrue(name, name.startsWith("image"));
        // The IMAGE value is the file name up to its first dot.
        assertTrue(output[0], output[0].contains("\"IMAGE\":\"" + name.substring(0, name.indexOf('.')) + "\""));
    }

    /** Opens the picture dialog as the editor does for a Display_picture block. */
    private static RecyclerView openPictureDialog(Activity host, String[] output) {
        ShadowImageDialog dialog = new ShadowImageDialog(host);
        dialog.setProjectIndex(0)
                .setInputParams("{\"type\":\"Display_picture\",\"IMAGE\":[\"pig\",\"cat\"],\"IMAGE_VALUE\":[\"pig.png\",\"cat.png\"]}", "Display_picture@-@-@b1")
                .setOnResureListener(value -> output[0] = value)
                .show();
        // Idling the main looper runs the dialog's posted work, so the grid has view holders to
        // look up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.findViewById(R.id.recyclerView_shadow);
    }

    @Test
    public void undoAndRedoReplayAddTranslateAndScale() {
        open();
        activity.findViewById(R.id.draw_btn_rect).performClick();
        drag(10, 10, 30, 30);
        activity.findViewById(R.id.draw_btn_shear).performClick();
        // After draw_btn_shear, this drag by (20,10) moves the square from 10,10,30,30 to
        // 30,20,50,40.
        drag(30, 30, 50, 40);
        assertBounds(new float[] {30, 20, 50, 40}, drawn().get(0));
        // The fingers spread from 20 to 40 apart, a factor of 2. The 20-wide square becomes 40
        // wide about its centre (40,30), giving 20,10,60,50.
        pinch(20, 40);
        assertBounds(new float[] {20, 10, 60, 50}, drawn().get(0));

        // Each undo steps back one operation: first the scale, then the move, then the add.
        activity.findViewById(R.id.draw_btn_undo).performClick();
        assertBounds(new float[] {30, 20, 50, 40}, drawn().get(0));
        activity.findViewById(R.id.draw_btn_undo).performClick();
        assertBounds(new float[] {10, 10, 30, 30}, drawn().get(0));
        activity.findViewById(R.id.draw_btn_undo).performClick();
        assertEquals(0, drawn().size());
        // Two redos replay the add and the move, while the scale is still pending.
        activity.findViewById(R.id.draw_btn_redo).performClick();
        activity.findViewById(R.id.draw_btn_redo).performClick();
        assertBounds(new float[] {30, 20, 50, 40}, drawn().get(0));

        // A new step drops the undone scale: redo has nothing left to replay.
        activity.findViewById(R.id.draw_btn_circle).performClick();
        // A drag from the centre (100,100) out by 10 gives a circle of radius 10, so bounds
        // 90,90,110,110 after the square.
        drag(100, 100, 110, 100);
        activity.findViewById(R.id.draw_btn_redo).performClick();
        assertEquals(2, drawn().size());
        assertBounds(new float[] {90, 90, 110, 110}, drawn().get(1));

        // Reset clears every path and the redo history, so the redo after it draws nothing.
        activity.findViewById(R.id.draw_btn_reset).performClick();
        assertEquals(0, drawn().size());
        activity.findViewById(R.id.draw_btn_redo).performClick();
        assertEquals(0, drawn().size());
        activity.findViewById(R.id.draw_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The pictures in ROOT_DIRECTORY, in the order the dialog lists them after its presets. */
    private static List<File> pictures() {
        File[] files = new File(Configuration.ROOT_DIRECTORY).listFiles((dir, name) -> name.contains(".jpg"));
        // listFiles gives null when the folder is missing. The copy into an ArrayList is needed
        // because the first test calls removeAll on it, which Arrays.asList cannot do.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        // All three events share the down time t and come 10 ms apart, with one MOVE at the
        // midpoint.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Two fingers on one row spread from {@code from} to {@code to} apart (about x = 100). */
    private void pinch(float from, float to) {
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end of the starting spread, for example x =
        // 90 when from is 20.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100 - from / 2, 100, 0));
        // POINTER_DOWN with index 1 shifted into the pointer-index bits adds the second finger.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, to));
        // The second finger lifts first, and then UP of the first finger at its final x ends the
        // gesture.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 - to / 2, 100, 0));
    }

    private static MotionEvent twoFingers(long t, int action, float apart) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits apart/2 left of x = 100 and pointer 1 sits apart/2 right of it, so
            // apart 40 gives x = 80 and x = 120.
            coords[i].x = 100 + (i == 0 ? -apart : apart) / 2;
            coords[i].y = 100;
        }
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Bounds of the paths the view draws, in order. */
    private List<RectF> drawn() {
        // A fresh canvas on each call means the shadow's history holds only this draw; 200 by 200
        // covers every shape the tests make.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<RectF> bounds = new ArrayList<>();
        // Only drawPath calls are counted, so shapes drawn by other canvas calls would not appear
        // in the list.
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            RectF r = new RectF();
            shadow.getDrawnPath(i).computeBounds(r, true);
            bounds.add(r);
        }
        return bounds;
    }

    private static void assertBounds(float[] expected, RectF actual) {
        // The 0.01 tolerance absorbs float rounding from scaling and from the bounds computation.
        assertArrayEquals(expected, new float[] {actual.left, actual.top, actual.right, actual.bottom}, 0.01f);
    }
}
