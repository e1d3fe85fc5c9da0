/*
 * Connects VoiceRecordingDialog's mRecyclerViewShadow to the view with id recyclerView_shadow,
 * after the base class binds its own views. The one-argument constructor searches the dialog
 * window's decor view. unbind clears this field and then the base bindings. A second unbind call
 * throws IllegalStateException.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class VoiceRecordingDialog_ViewBinding extends BaseDialog_ViewBinding {
  private VoiceRecordingDialog target;

  @UiThread
  public VoiceRecordingDialog_ViewBinding(VoiceRecordingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRecordingDialog_ViewBinding(VoiceRecordingDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerViewShadow = Utils.findRequiredViewAsType(source, R.id.recyclerView_shadow, "field 'mRecyclerViewShadow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceRecordingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewShadow = null;

    super.unbind();
  }
}
