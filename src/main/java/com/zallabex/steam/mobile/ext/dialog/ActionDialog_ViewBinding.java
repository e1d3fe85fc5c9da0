/*
 * Connects ActionDialog's seven view fields to the views with matching ids under a root view,
 * failing if any is absent, and sets them back to null on unbind. The base class binding handles
 * the fields declared in BaseDialog.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ActionDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ActionDialog target;

  @UiThread
  public ActionDialog_ViewBinding(ActionDialog target) {
    // Without an explicit root, the lookup runs from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActionDialog_ViewBinding(ActionDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mAutoLlLeftRight = Utils.findRequiredViewAsType(source, R.id.ll_left_right, "field 'mAutoLlLeftRight'", LinearLayout.class);
    target.mAutoLlQuickSlow = Utils.findRequiredViewAsType(source, R.id.ll_quick_slow, "field 'mAutoLlQuickSlow'", LinearLayout.class);
    target.mViewDashedLine = Utils.findRequiredView(source, R.id.view_dashed_line, "field 'mViewDashedLine'");
    target.mTvUpLeft = Utils.findRequiredViewAsType(source, R.id.tv_up_left, "field 'mTvUpLeft'", TextView.class);
    target.mTvUpRight = Utils.findRequiredViewAsType(source, R.id.tv_up_right, "field 'mTvUpRight'", TextView.class);
    target.mTvDownQuick = Utils.findRequiredViewAsType(source, R.id.tv_down_quick, "field 'mTvDownQuick'", TextView.class);
    target.mTvDownSlow = Utils.findRequiredViewAsType(source, R.id.tv_down_slow, "field 'mTvDownSlow'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionDialog target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLlLeftRight = null;
    target.mAutoLlQuickSlow = null;
    target.mViewDashedLine = null;
    target.mTvUpLeft = null;
    target.mTvUpRight = null;
    target.mTvDownQuick = null;
    target.mTvDownSlow = null;

    // The subclass fields are cleared first, then the base binding clears BaseDialog's own fields.
    super.unbind();
  }
}
