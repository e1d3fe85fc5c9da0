/*
 * Turns touches into shapes and replays them for undo and redo. While the finger moves,
 * onTouchEvent builds a pending Path or a shear Matrix. On lift, finishTouch records it as a
 * Command through add, which also applies it to paths and paints, the lists that onDraw paints.
 * undo, redo and reset only move done or clear the list and mark canvasState, and the next onDraw
 * calls replay to rebuild the shapes. save renders through onDraw into a bitmap and writes it as a
 * JPEG.
 */
package com.zallabex.steam.mobile.painter.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.painter.view.widget.impl.DrawViewInterface;
import com.zallabex.steam.mobile.painter.view.widget.impl.ModeSelectCallBack;
import com.zallabex.steam.mobile.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface of the painter. Each finished touch is one command: COMMAND_ADD for a new shape,
 * COMMAND_TRANSLATE or COMMAND_SCALE when shear mode moves or scales the last shape. The shapes
 * shown are the first {@code done} commands replayed on a blank canvas, so undo and redo only move
 * {@code done} and set a CANVAS_* state that asks the next draw to replay.
 */
public class DrawView extends View implements DrawViewInterface, ModeSelectCallBack {

    /**
     * Every recorded command, applied or undone; the entries from index done onward form the redo
     * stack.
     */
    private final List<Command> commands = new ArrayList<>();
    /** How many commands are applied; the ones after it can be redone. */
    private int done = 0;
    /**
     * paths and paints are parallel lists: entry i of each is one shape, and apply always adds to
     * both together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    /**
     * Any value other than CANVAS_NORMAL makes the next draw rebuild the shapes from commands.
     */
    private int canvasState = Configuration.CANVAS_NORMAL;
    private int mode = Configuration.MODE_PATH;
    private final Paint pen = newPaint(Color.BLACK, 6);
    /**
     * The eraser paints white, the canvas colour, so erasing is a thick white stroke recorded like
     * any other shape.
     */
    private final Paint eraser = newPaint(Color.WHITE, 40);
    /** The shape under the finger, null between touches. */
    private Path pending;
    /** Shear mode: the move or scale of the last shape under the fingers. */
    private final Matrix shear = new Matrix();
    private boolean scaling;
    /**
     * startDistance is the gap between the first two fingers when the second one touched, the base
     * for the scale ratio.
     */
    private float startX, startY, startDistance;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every paint uses the stroke style, so rectangles and circles are drawn as outlines.
     */
    private static Paint newPaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    @Override
    public void onSelectMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point anchors lines, rectangles, circles and the shear offset.
                startX = x;
                startY = y;
                scaling = false;
                shear.reset();
                // A Path is made in every mode, shear included; pending being non-null is what
                // tells track and onDraw that a touch is in progress.
                pending = new Path();
                pending.moveTo(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Once a second finger touches, the gesture counts as a scale until the next down,
                // even after that finger lifts.
                scaling = true;
                startDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                track(event, x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The lift position is tracked too, so a line or shape ends exactly where the
                // finger left.
                track(event, x, y);
                finishTouch();
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /**
     * Shapes the pending path (or the shear) from the touch-down point to the finger.
     */
    private void track(MotionEvent event, float x, float y) {
        if (pending == null) {
            return;
        }
        switch (mode) {
            case Configuration.MODE_PATH:
            case Configuration.MODE_ERASER:
                // Free paths grow with each move; the other shapes are rebuilt from the start
                // point on every move.
                pending.lineTo(x, y);
                break;
            case Configuration.MODE_LINE:
                pending.reset();
                pending.moveTo(startX, startY);
                pending.lineTo(x, y);
                break;
            case Configuration.MODE_RECTANGLE:
                pending.reset();
                // min and max keep the rectangle valid whichever way the finger drags: from (100,
                // 100) to (40, 160) gives left 40, top 100, right 100 and bottom 160.
                pending.addRect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y), Path.Direction.CW);
                break;
            case Configuration.MODE_CIRCLE:
                pending.reset();
                // The circle is centred on the down point with the finger on its edge: from (0, 0)
                // to (30, 40) gives a radius of 50.
                pending.addCircle(startX, startY, (float) Math.hypot(x - startX, y - startY), Path.Direction.CW);
                break;
            case Configuration.MODE_SHEAR:
                if (!scaling) {
                    // The offset is measured from the down point, so each move replaces the matrix
                    // instead of adding to it.
                    shear.setTranslate(x - startX, y - startY);
                } else if (event.getPointerCount() > 1 && startDistance > 0) {
                    // Scales about the centre of the last shape.
                    float scale = distance(event) / startDistance;
                    RectF bounds = new RectF();
                    // With no shapes, bounds stays at 0,0 and the scale centres on the top-left
                    // corner; finishTouch records nothing in that case.
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).computeBounds(bounds, true);
                    }
                    shear.setScale(scale, scale, bounds.centerX(), bounds.centerY());
                }
                break;
        }
    }

    private void finishTouch() {
        if (mode != Configuration.MODE_SHEAR) {
            // The pending path object itself goes into the command; pending is set to null below
            // and never reused, so the command's path stays as drawn.
            add(new Command(Configuration.COMMAND_ADD, pending, mode == Configuration.MODE_ERASER ? eraser : pen));
        } else if (!paths.isEmpty() && !shear.isIdentity()) {
            Command command = new Command(scaling ? Configuration.COMMAND_SCALE : Configuration.COMMAND_TRANSLATE, null, null);
            // The matrix is copied because shear is reset just below and reused by the next touch.
            command.matrix.set(shear);
            add(command);
        }
        pending = null;
        shear.reset();
    }

    /**
     * Records and applies a command, dropping the undone ones after it.
     */
    private void add(Command command) {
        // The undone tail is dropped first: with 5 commands and done at 3, two are dropped and the
        // new command becomes the 4th, with done at 4.
        commands.subList(done, commands.size()).clear();
        commands.add(command);
        done++;
        apply(command);
    }

    private void apply(Command command) {
        if (command.type == Configuration.COMMAND_ADD) {
            // A copy goes into paths because a later translate or scale changes that entry in
            // place, while replay needs the command's path exactly as it was first drawn.
            paths.add(new Path(command.path));
            paints.add(command.paint);
        } else if (!paths.isEmpty()) {
            // Transforms act on whichever shape is last at that point; replay applies the commands
            // in the same order, so it reaches the same shape.
            paths.get(paths.size() - 1).transform(command.matrix);
        }
    }

    /**
     * After an undo, redo or reset, rebuilds the shapes from the applied commands.
     */
    private void replay() {
        // Ordinary draws skip the rebuild, because paths already match the applied commands.
        if (canvasState == Configuration.CANVAS_NORMAL) {
            return;
        }
        paths.clear();
        paints.clear();
        // The shapes are rebuilt from empty lists: undoing a translate re-adds the shape at its
        // first position and reapplies only the earlier moves.
        for (int i = 0; i < done; i++) {
            apply(commands.get(i));
        }
        canvasState = Configuration.CANVAS_NORMAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        replay();
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < paths.size(); i++) {
            boolean last = i == paths.size() - 1;
            // During a shear touch, the last shape is drawn through the live matrix without being
            // changed; the change becomes permanent only when finishTouch records it.
            if (last && pending != null && mode == Configuration.MODE_SHEAR) {
                canvas.save();
                canvas.concat(shear);
                canvas.drawPath(paths.get(i), paints.get(i));
                canvas.restore();
            } else {
                canvas.drawPath(paths.get(i), paints.get(i));
            }
        }
        // The shape being drawn is shown on top until the lift turns it into a command.
        if (pending != null && mode != Configuration.MODE_SHEAR) {
            canvas.drawPath(pending, mode == Configuration.MODE_ERASER ? eraser : pen);
        }
    }

    @Override
    public void reset() {
        commands.clear();
        // Clearing the list leaves nothing to redo; replay then empties the shapes on the next
        // draw.
        done = 0;
        canvasState = Configuration.CANVAS_RESET;
        invalidate();
    }

    @Override
    public void undo() {
        // Does nothing at zero, so extra undo taps have no effect; redo likewise stops at the end
        // of the list.
        if (done > 0) {
            done--;
            canvasState = Configuration.CANVAS_UNDO;
            invalidate();
        }
    }

    @Override
    public void redo() {
        if (done < commands.size()) {
            done++;
            canvasState = Configuration.CANVAS_REDO;
            invalidate();
        }
    }

    /**
     * Writes the drawing as the JPEG {@code name}.jpg under {@code path}.
     *
     * @return the file's path, or null if it could not be written
     */
    @Override
    public String save(String path, String name) {
        // Both sides are at least 1, since createBitmap rejects a zero size, which the view has
        // before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Drawing through onDraw gives the same picture as the screen, including the white
        // background that a JPEG without transparency needs.
        onDraw(new Canvas(bitmap));
        File file = new File(path, name + ".jpg");
        // Creates the directory and any missing parents; if they cannot be made, the error appears
        // as the IOException from opening the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            LogUtils.e("DrawView save failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * One step: a shape added (path and paint) or a matrix for the last shape.
     */
    private static class Command {
        final int type;
        final Path path;
        final Paint paint;
        /**
         * Every command gets a matrix, but only translate and scale commands fill it; add commands
         * carry a path and paint instead.
         */
        final Matrix matrix = new Matrix();

        Command(int type, Path path, Paint paint) {
            this.type = type;
            this.path = path;
            this.paint = paint;
        }
    }
}
