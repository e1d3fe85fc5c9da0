/*
 * Draws a full-screen guide overlay: a bitmap the size of the display, filled with the guide
 * colour, with a rounded hole where a target view sits. addView records the target's screen
 * position, builds an opaque rounded mask that is margins larger on each side than the target, and
 * redraws. onDraw erases the mask's area from the background with DST_OUT, so the target shows
 * through. A click anywhere on the overlay is passed to the callback given to addView.
 */
package com.zallabex.steam.mobile.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zallabex.steam.mobile.R;

public class GuideBackgroundView extends View implements View.OnTouchListener, View.OnClickListener {

    private Context context;
    private Paint paint;
    private Bitmap bgBmp, highlightBmp;
    private PorterDuffXfermode porterDuffMode;
    /**
     * margins and the corner radii are read only when addView builds the mask, so their setters
     * must be called before it.
     */
    private int positionLeft, positionTop, margins = 8, roundPx = 28, roundPy = 28;
    private ClickCallback callback;

    public interface ClickCallback {
        void clickListener();
    }

    public GuideBackgroundView(Context context) {
        super(context);
        this.context = context;
        createBgBmp();
        // A 1x1 placeholder lets onDraw run before any target is added.
        createHighlightBmp(null);
        paint = new Paint();
        porterDuffMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setAntiAlias(true);
        // The software layer gives the view its own buffer, so DST_OUT clears pixels to
        // transparent inside it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOnClickListener(this);
    }

    public void addView(View v, ClickCallback callback) {
        this.callback = callback;
        // Uses screen coordinates, so the hole lines up when the overlay's origin is the screen's
        // top-left corner; the mask uses the target's current size, so call this after layout.
        getPositionXy(v);
        createHighlightBmp(v);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bgBmp, 0, 0, paint);
        paint.setXfermode(porterDuffMode);
        // With DST_OUT only the mask's alpha matters. The offset places the hole margins outside
        // the target, e.g. a target at (100, 300) with margins 8 gives a hole starting at (92,
        // 292).
        canvas.drawBitmap(highlightBmp, positionLeft - margins, positionTop - margins, paint);
        // Cleared so the background is drawn without the blend mode on the next frame.
        paint.setXfermode(null);
    }

    private void createBgBmp() {
        // Sized from the display metrics at construction time.
        bgBmp = Bitmap.createBitmap(getWindSize()[0], getWindSize()[1], Bitmap.Config.ARGB_8888);
        bgBmp.eraseColor(ContextCompat.getColor(context, R.color.colorGuideBg));
    }

    private void createHighlightBmp(View v) {
        if (v == null) {
            highlightBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {//边缘圆角
            // The blue only makes the mask opaque, e.g. a 200x80 target gives a 216x96 mask.
            highlightBmp = Bitmap.createBitmap(v.getWidth() + margins * 2, v.getHeight() + margins * 2, Bitmap.Config.ARGB_8888);
            highlightBmp.eraseColor(Color.BLUE);
            highlightBmp = getRoundedCornerBitmap(highlightBmp, roundPx, roundPy);
        }
    }

    private void getPositionXy(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        positionLeft = p[0];
        positionTop = p[1];
    }

    private int[] getWindSize() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch this listener receives.
        return true;
    }

    /**
     * 给bitmap添加圆角
     */
    private Bitmap getRoundedCornerBitmap(final Bitmap bitmap, final int roundPx, final int roundPy) {
        Bitmap bitmap2;
        try {
            bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap2);

            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));
            paint.setAntiAlias(true);
            // Starts transparent and draws an opaque rounded rectangle; DST_IN keeps it only where
            // the source is opaque, which gives a rounded mask. On any exception the square input
            // is returned.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPy, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            canvas.drawBitmap(bitmap, src, rect, paint);
        } catch (Exception e) {
            bitmap2 = bitmap;
        }
        return bitmap2;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.clickListener();
        }
    }

    public void setMargins(int margins) {
        this.margins = margins;
    }

    public void setRoundPxPy(int roundPx, int roundPy) {
        this.roundPx = roundPx;
        this.roundPy = roundPy;
    }

}
