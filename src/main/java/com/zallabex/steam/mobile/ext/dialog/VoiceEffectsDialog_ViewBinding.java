/*
 * Binds the dialog's recycler view field to its layout view after the base binding has run, and
 * clears the field again on unbind.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class VoiceEffectsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private VoiceEffectsDialog target;

  @UiThread
  public VoiceEffectsDialog_ViewBinding(VoiceEffectsDialog target) {
    // The window's decor view is used as the root when searching for the view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceEffectsDialog_ViewBinding(VoiceEffectsDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.mRecyclerViewShadow = Utils.findRequiredViewAsType(source, R.id.recyclerView_shadow, "field 'mRecyclerViewShadow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceEffectsDialog target = this.target;
    // A second unbind call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewShadow = null;

    super.unbind();
  }
}
