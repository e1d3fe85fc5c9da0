/*
 * Connects EventTouchDialog's unlock view field to the view with id unlock, which setDataParams
 * configures. On unbind it clears the field and then lets the base binding release its own views.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class EventTouchDialog_ViewBinding extends BaseDialog_ViewBinding {
  private EventTouchDialog target;

  @UiThread
  public EventTouchDialog_ViewBinding(EventTouchDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventTouchDialog_ViewBinding(EventTouchDialog target, View source) {
    super(target, source);

    this.target = target;

    // Binding throws if the layout has no UnlockView with this id.
    target.mUnlockView = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'mUnlockView'", UnlockView.class);
  }

  @Override
  public void unbind() {
    EventTouchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnlockView = null;

    super.unbind();
  }
}
