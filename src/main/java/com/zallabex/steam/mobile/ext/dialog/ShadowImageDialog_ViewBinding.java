/*
 * Connects ShadowImageDialog's grid field to the recyclerView_shadow view and clears it again on
 * unbind. The one-argument constructor searches the dialog window's decor view. unbind nulls
 * target first, so a second call throws IllegalStateException, and it clears the field before the
 * base bindings.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ShadowImageDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ShadowImageDialog target;

  @UiThread
  public ShadowImageDialog_ViewBinding(ShadowImageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShadowImageDialog_ViewBinding(ShadowImageDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerViewShadow = Utils.findRequiredViewAsType(source, R.id.recyclerView_shadow, "field 'mRecyclerViewShadow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShadowImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewShadow = null;

    super.unbind();
  }
}
