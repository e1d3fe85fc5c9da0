/*
 * Connects EventRecognizeDialog's recycler view field to the view with id recyclerView_event and
 * clears it again on unbind. The base binding handles the shared dialog views.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class EventRecognizeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private EventRecognizeDialog target;

  @UiThread
  public EventRecognizeDialog_ViewBinding(EventRecognizeDialog target) {
    // When no root view is given, views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventRecognizeDialog_ViewBinding(EventRecognizeDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerViewEvent = Utils.findRequiredViewAsType(source, R.id.recyclerView_event, "field 'mRecyclerViewEvent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EventRecognizeDialog target = this.target;
    // A second call to unbind fails here instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewEvent = null;

    super.unbind();
  }
}
