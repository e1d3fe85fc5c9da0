/*
 * Connects ClearanceTaskTipsDialog's title TextView, content TextView and image view to views
 * found by id, and sets them back to null on unbind. The one-argument constructor searches the
 * dialog window's decor view.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ClearanceTaskTipsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ClearanceTaskTipsDialog target;

  @UiThread
  public ClearanceTaskTipsDialog_ViewBinding(ClearanceTaskTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearanceTaskTipsDialog_ViewBinding(ClearanceTaskTipsDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the error.
    target.mTvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'mTvTipsTitle'", TextView.class);
    target.mTvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'mTvTipsContent'", TextView.class);
    target.mIvTipsImg = Utils.findRequiredViewAsType(source, R.id.iv_tips_img, "field 'mIvTipsImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClearanceTaskTipsDialog target = this.target;
    // unbind works once; after target is cleared, another call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipsTitle = null;
    target.mTvTipsContent = null;
    target.mIvTipsImg = null;

    // The subclass fields are cleared before the base binding releases its own.
    super.unbind();
  }
}
