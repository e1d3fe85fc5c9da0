/*
 * Connects ClearanceSuccessTipsDialog's two reward TextViews to views found by id, and sets them
 * back to null on unbind. The one-argument constructor searches the dialog window's decor view.
 * The base binding is created first and released last.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ClearanceSuccessTipsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ClearanceSuccessTipsDialog target;

  @UiThread
  public ClearanceSuccessTipsDialog_ViewBinding(ClearanceSuccessTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearanceSuccessTipsDialog_ViewBinding(ClearanceSuccessTipsDialog target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted field name appears in that error.
    target.tvRewardLeft = Utils.findRequiredViewAsType(source, R.id.tv_reward_left, "field 'tvRewardLeft'", TextView.class);
    target.tvRewardRight = Utils.findRequiredViewAsType(source, R.id.tv_reward_right, "field 'tvRewardRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearanceSuccessTipsDialog target = this.target;
    // Bindings can be released only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRewardLeft = null;
    target.tvRewardRight = null;

    super.unbind();
  }
}
