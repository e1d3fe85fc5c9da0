/*
 * Connects ClearanceFailTipsDialog's tip text view by id under a root view, sets it back to null
 * on unbind, and defers to the base binding for the shared fields.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ClearanceFailTipsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ClearanceFailTipsDialog target;

  @UiThread
  public ClearanceFailTipsDialog_ViewBinding(ClearanceFailTipsDialog target) {
    // Without an explicit root, the lookup runs from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearanceFailTipsDialog_ViewBinding(ClearanceFailTipsDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mTvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'mTvTipsContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearanceFailTipsDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipsContent = null;

    super.unbind();
  }
}
