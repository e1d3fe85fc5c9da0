/*
 * Draws nine points in a square grid sized by the view's smaller side and keeps the chosen points
 * as a digit string in path, which both touch handling and drawing read. onTouchEvent adds the
 * points under the finger in create mode and reports the string when the finger lifts. setPathLine
 * fills the same string for display. Every change ends with invalidate, so onDraw repaints the
 * circles, the joining lines and the trailing line to the finger.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallabex.steam.mobile.R;

/**
 * A 3x3 gesture pad. The points are numbered 1 to 9 row by row, so the top row is "123". In
 * create mode (22) a finger drawn over the points selects each one once, in the order touched,
 * and lifting the finger hands that path to the CreateGestureListener. In any other mode touches
 * are ignored and the view only shows the path given to setPathLine.
 */
public class UnlockView extends View {

    public static final int MODE_CREATE = 22;

    /**
     * Starts at 0, so touches are ignored until setMode(MODE_CREATE).
     */
    private int mode;
    /**
     * Digits 1 to 9 in the order chosen, each at most once, so the string is never longer than 9.
     */
    private final StringBuilder path = new StringBuilder();
    private CreateGestureListener gestureListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the finger is while drawing, for the line from the last point; negative when lifted.
     */
    private float fingerX = -1;
    /**
     * Read only while fingerX is not negative.
     */
    private float fingerY;

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public interface CreateGestureListener {
        void onGestureCreated(String result);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGestureListener(CreateGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Shows a saved path such as "123". Characters other than 1 to 9 are skipped.
     */
    public void setPathLine(String line) {
        // line must not be null; the old path and any finger line are cleared before filling.
        resetAll();
        for (char c : line.toCharArray()) {
            // Repeated digits are dropped as well, so "1231" shows 1, 2 and 3.
            if (c >= '1' && c <= '9' && path.indexOf(String.valueOf(c)) < 0) {
                path.append(c);
            }
        }
        invalidate();
    }

    /**
     * Clears the path; the caller invalidates to redraw.
     */
    public void resetAll() {
        path.setLength(0);
        fingerX = -1;
    }

    private float cell() {
        // Cells are square and based on the smaller side: a 300 by 600 view gives cells of 100,
        // and the grid fills only the top 300 pixels.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centreX(int point) {
        // The column is (point - 1) % 3: point 5 gives column 1, a centre at 1.5 cells, which is
        // 150 for a cell of 100.
        return ((point - 1) % 3 + 0.5f) * cell();
    }

    private float centreY(int point) {
        // The row comes from integer division: point 7 gives row 2, a centre at 2.5 cells.
        return ((point - 1) / 3 + 0.5f) * cell();
    }

    /**
     * The point whose centre is less than a third of a cell away from (x, y), or 0 for none.
     */
    private int pointAt(float x, float y) {
        for (int point = 1; point <= 9; point++) {
            // The hit radius is a third of a cell, about 33 pixels for a cell of 100. The gaps
            // between points select nothing, so a fast swipe whose move events skip a circle skips
            // that point.
            if (Math.hypot(x - centreX(point), y - centreY(point)) < cell() / 3) {
                return point;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != MODE_CREATE) {
            // Returning false in other modes lets the touch go to the views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture replaces the old path, then the down point counts like a move.
                resetAll();
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(event.getX(), event.getY());
                // Searching the digit text skips points already chosen, so passing back over one
                // does not add it again.
                if (point > 0 && path.indexOf(String.valueOf(point)) < 0) {
                    path.append(point);
                }
                fingerX = event.getX();
                fingerY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                fingerX = -1;
                // A tap that hits no point leaves the path empty and makes no callback.
                if (path.length() > 0 && gestureListener != null) {
                    gestureListener.onGestureCreated(path.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps its points on screen but is never reported.
                fingerX = -1;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Selected points are filled in orange and the rest are outlined; colours are looked up on
        // every draw.
        int on = getResources().getColor(R.color.colorDialogOrange);
        for (int point = 1; point <= 9; point++) {
            boolean selected = path.indexOf(String.valueOf(point)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? on : getResources().getColor(R.color.colorDialogText));
            // The drawn radius is a sixth of a cell, so the touch target is twice the size of the
            // circle drawn.
            canvas.drawCircle(centreX(point), centreY(point), cell() / 6, paint);
        }
        paint.setColor(on);
        for (int i = 1; i < path.length(); i++) {
            // Subtracting '0' turns the digit character back into its point number.
            int from = path.charAt(i - 1) - '0';
            int to = path.charAt(i) - '0';
            canvas.drawLine(centreX(from), centreY(from), centreX(to), centreY(to), paint);
        }
        // The trailing line appears only while a finger is down and at least one point is chosen.
        if (fingerX >= 0 && path.length() > 0) {
            int last = path.charAt(path.length() - 1) - '0';
            canvas.drawLine(centreX(last), centreY(last), fingerX, fingerY, paint);
        }
    }
}
