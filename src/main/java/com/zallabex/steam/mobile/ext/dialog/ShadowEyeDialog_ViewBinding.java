/*
 * Binds a ShadowEyeDialog's views to its fields and routes touches on its image views to the
 * dialog, using ButterKnife's Utils lookups. The constructor first lets the base binding run, then
 * looks up a recycler view, a check box and sixteen image views under one root view and writes
 * them into the dialog's fields. Each image view gets a touch listener that forwards to
 * target.onTouch. The image views are also kept in this object's own fields so that unbind can
 * detach those listeners after clearing the dialog's fields. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.annotation.SuppressLint;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ShadowEyeDialog_ViewBinding extends BaseDialog_ViewBinding {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value is how unbind detects
   * that the bindings were already released.
   */
  private ShadowEyeDialog target;

  /**
   * The sixteen views below are kept separately from the dialog's fields because unbind nulls
   * those fields before it removes the touch listeners and still needs the views to do so.
   */
  private View ivFirstView;
  private View ivSecondView;
  private View ivThreeView;
  private View ivFourView;
  private View ivFiveView;
  private View ivSixView;
  private View ivSevenView;
  private View ivEightView;
  private View ivNineView;
  private View ivTenView;
  private View ivElevenView;
  private View ivTwelveView;
  private View ivThirteenView;
  private View ivFourteenView;
  private View ivFifteenView;
  private View ivSixteenView;

  @UiThread
  public ShadowEyeDialog_ViewBinding(ShadowEyeDialog target) {
    // Uses the dialog window's decor view as the root, so every id is searched across the whole
    // window; the dialog must already have a window for getWindow() to return one.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ShadowEyeDialog_ViewBinding(final ShadowEyeDialog target, View source) {
    // The base binding runs first, and unbind releases it last, so base views are bound for the
    // whole life of this object.
    super(target, source);

    this.target = target;

    // A required lookup fails with an exception whose message names the field when the id is
    // missing from the layout or the view has another type, so layout and field must change
    // together.
    target.mRecyclerViewShadow = Utils.findRequiredViewAsType(source, R.id.recyclerView_shadow, "field 'mRecyclerViewShadow'", RecyclerView.class);
    target.mCheckBoxEyeAll = Utils.findRequiredViewAsType(source, R.id.cb_eye_all, "field 'mCheckBoxEyeAll'", CheckBox.class);

    // One local is reused for each of the sixteen image views; each block copies it into its own
    // saved field before the next lookup overwrites it.
    View view;
//1
    view = Utils.findRequiredView(source, R.id.iv_first, "field 'mIvFirst' and method 'onTouch'");
    // The view is found first and cast separately so the same instance can be stored in the
    // dialog's field, saved here, and given a listener.
    target.mIvFirst = Utils.castView(view, R.id.iv_first, "field 'mIvFirst'", ImageView.class);
    ivFirstView = view;
    // The anonymous listener captures the constructor's target rather than this.target, so it
    // keeps calling the dialog even after unbind clears the field; only removing the listener
    // stops it.
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        // The dialog's return value is passed through, so it decides whether the touch event is
        // consumed.
        return target.onTouch(p0, p1);
      }
    });
    //2
    view = Utils.findRequiredView(source, R.id.iv_second, "field 'mIvSecond' and method 'onTouch'");
    // The same lookup, cast, save and listener steps repeat for each image view; id, dialog field
    // and saved field must all match, and unbind must clear the same pair.
    target.mIvSecond = Utils.castView(view, R.id.iv_second, "field 'mIvSecond'", ImageView.class);
    ivSecondView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //3
    view = Utils.findRequiredView(source, R.id.iv_three, "field 'mIvThree' and method 'onTouch'");
    target.mIvThree = Utils.castView(view, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    ivThreeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
   //4
    view = Utils.findRequiredView(source, R.id.iv_four, "field 'mIvFour' and method 'onTouch'");
    target.mIvFour = Utils.castView(view, R.id.iv_four, "field 'mIvFour'", ImageView.class);
    ivFourView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //5
    view = Utils.findRequiredView(source, R.id.iv_five, "field 'mIvFive' and method 'onTouch'");
    target.mIvFive = Utils.castView(view, R.id.iv_five, "field 'mIvFive'", ImageView.class);
    ivFiveView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //6
    view = Utils.findRequiredView(source, R.id.iv_six, "field 'mIvSix' and method 'onTouch'");
    target.mIvSix = Utils.castView(view, R.id.iv_six, "field 'mIvSix'", ImageView.class);
    ivSixView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //7
    view = Utils.findRequiredView(source, R.id.iv_seven, "field 'mIvSeven' and method 'onTouch'");
    target.mIvSeven = Utils.castView(view, R.id.iv_seven, "field 'mIvSeven'", ImageView.class);
    ivSevenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });

    //8
    view = Utils.findRequiredView(source, R.id.iv_eight, "field 'mIvEight' and method 'onTouch'");
    target.mIvEight = Utils.castView(view, R.id.iv_eight, "field 'mIvEight'", ImageView.class);
    ivEightView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //9
    view = Utils.findRequiredView(source, R.id.iv_nine, "field 'mIvNine' and method 'onTouch'");
    target.mIvNine = Utils.castView(view, R.id.iv_nine, "field 'mIvNine'", ImageView.class);
    ivNineView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //10
    view = Utils.findRequiredView(source, R.id.iv_ten, "field 'mIvTen' and method 'onTouch'");
    target.mIvTen = Utils.castView(view, R.id.iv_ten, "field 'mIvTen'", ImageView.class);
    ivTenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //11
    view = Utils.findRequiredView(source, R.id.iv_eleven, "field 'mIvEleven' and method 'onTouch'");
    target.mIvEleven = Utils.castView(view, R.id.iv_eleven, "field 'mIvEleven'", ImageView.class);
    ivElevenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //12
    view = Utils.findRequiredView(source, R.id.iv_twelve, "field 'mIvTwelve' and method 'onTouch'");
    target.mIvTwelve = Utils.castView(view, R.id.iv_twelve, "field 'mIvTwelve'", ImageView.class);
    ivTwelveView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //13
    view = Utils.findRequiredView(source, R.id.iv_thirteen, "field 'mIvThirteen' and method 'onTouch'");
    target.mIvThirteen = Utils.castView(view, R.id.iv_thirteen, "field 'mIvThirteen'", ImageView.class);
    ivThirteenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //14
    view = Utils.findRequiredView(source, R.id.iv_fourteen, "field 'mIvFourteen' and method 'onTouch'");
    target.mIvFourteen = Utils.castView(view, R.id.iv_fourteen, "field 'mIvFourteen'", ImageView.class);
    ivFourteenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //15
    view = Utils.findRequiredView(source, R.id.iv_fifteen, "field 'mIvFifteen' and method 'onTouch'");
    target.mIvFifteen = Utils.castView(view, R.id.iv_fifteen, "field 'mIvFifteen'", ImageView.class);
    ivFifteenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    //16
    view = Utils.findRequiredView(source, R.id.iv_sixteen, "field 'mIvSixteen' and method 'onTouch'");
    // Last of the sixteen image views; adding another needs a saved field, a block like this one,
    // and matching lines in unbind.
    target.mIvSixteen = Utils.castView(view, R.id.iv_sixteen, "field 'mIvSixteen'", ImageView.class);
    ivSixteenView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  /**
   * Releases everything the constructor bound: the dialog's fields, then the touch listeners, then
   * the base bindings.
   */
  @Override
  public void unbind() {
    ShadowEyeDialog target = this.target;
    // A second call finds target already null and fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work so that any later call reaches the check above.
    this.target = null;

    // Nulling the dialog's fields drops its references to the views.
    target.mRecyclerViewShadow = null;
    target.mCheckBoxEyeAll = null;
    target.mIvFirst = null;
    target.mIvSecond = null;
    target.mIvThree = null;
    target.mIvFour = null;
    target.mIvFive = null;
    target.mIvSix = null;
    target.mIvSeven = null;
    target.mIvEight = null;
    target.mIvNine = null;
    target.mIvTen = null;
    target.mIvEleven = null;
    target.mIvTwelve = null;
    target.mIvThirteen = null;
    target.mIvFourteen = null;
    target.mIvFifteen = null;
    target.mIvSixteen = null;

    // The saved view is used because mIvFirst was nulled above; removing the listener ends the
    // path by which a touch still reaches the dialog.
    ivFirstView.setOnTouchListener(null);
    ivFirstView = null;
    ivSecondView.setOnTouchListener(null);
    ivSecondView = null;
    ivThreeView.setOnTouchListener(null);
    ivThreeView = null;
    ivFourView.setOnTouchListener(null);
    ivFourView = null;
    ivFiveView.setOnTouchListener(null);
    ivFiveView = null;
    ivSixView.setOnTouchListener(null);
    ivSixView = null;
    ivSevenView.setOnTouchListener(null);
    ivSevenView = null;
    ivEightView.setOnTouchListener(null);
    ivEightView = null;
    ivNineView.setOnTouchListener(null);
    ivNineView = null;
    ivTenView.setOnTouchListener(null);
    ivTenView = null;
    ivElevenView.setOnTouchListener(null);
    ivElevenView = null;
    ivTwelveView.setOnTouchListener(null);
    ivTwelveView = null;
    ivThirteenView.setOnTouchListener(null);
    ivThirteenView = null;
    ivFourteenView.setOnTouchListener(null);
    ivFourteenView = null;
    ivFifteenView.setOnTouchListener(null);
    ivFifteenView = null;
    ivSixteenView.setOnTouchListener(null);
    ivSixteenView = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
