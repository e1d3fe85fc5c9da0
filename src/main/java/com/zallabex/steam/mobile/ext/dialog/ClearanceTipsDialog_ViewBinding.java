/*
 * Connects ClearanceTipsDialog's content TextView to the view found by id and sets it back to null
 * on unbind. The one-argument constructor uses the dialog window's decor view as the search root.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ClearanceTipsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ClearanceTipsDialog target;

  @UiThread
  public ClearanceTipsDialog_ViewBinding(ClearanceTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearanceTipsDialog_ViewBinding(ClearanceTipsDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mTvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'mTvTipsContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearanceTipsDialog target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTipsContent = null;

    super.unbind();
  }
}
