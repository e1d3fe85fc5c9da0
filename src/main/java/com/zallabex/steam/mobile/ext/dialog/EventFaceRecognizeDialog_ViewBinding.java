/*
 * Connects the seven views of EventFaceRecognizeDialog to views found by id and sets them back to
 * null on unbind. These are the expression RecyclerView, two images, two checkboxes and two
 * selection layouts. The one-argument constructor uses the dialog window's decor view as the
 * search root, and the base binding is set up first.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class EventFaceRecognizeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private EventFaceRecognizeDialog target;

  @UiThread
  public EventFaceRecognizeDialog_ViewBinding(EventFaceRecognizeDialog target) {
    // The decor view holds the dialog's whole layout, so every bound id is searched from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventFaceRecognizeDialog_ViewBinding(EventFaceRecognizeDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the quoted field name appears in the error.
    target.mRecyclerViewEvent = Utils.findRequiredViewAsType(source, R.id.recyclerView_event, "field 'mRecyclerViewEvent'", RecyclerView.class);
    target.mEventImageMale = Utils.findRequiredViewAsType(source, R.id.dialog_event_image_male, "field 'mEventImageMale'", ImageView.class);
    target.mEventImageFemale = Utils.findRequiredViewAsType(source, R.id.dialog_event_image_female, "field 'mEventImageFemale'", ImageView.class);
    target.mEventCbMale = Utils.findRequiredViewAsType(source, R.id.dialog_event_cb_male, "field 'mEventCbMale'", CheckBox.class);
    target.mEventCbFemale = Utils.findRequiredViewAsType(source, R.id.dialog_event_cb_female, "field 'mEventCbFemale'", CheckBox.class);
    // The two LinearLayouts are the clickable selection areas that the dialog gives click
    // listeners to.
    target.mAlDialogMaleSelect = Utils.findRequiredViewAsType(source, R.id.al_dialog_male_select, "field 'mAlDialogMaleSelect'", LinearLayout.class);
    target.mAlDialogFemaleSelect = Utils.findRequiredViewAsType(source, R.id.al_dialog_female_select, "field 'mAlDialogFemaleSelect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EventFaceRecognizeDialog target = this.target;
    // unbind may run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are cleared before the base unbind runs.
    target.mRecyclerViewEvent = null;
    target.mEventImageMale = null;
    target.mEventImageFemale = null;
    target.mEventCbMale = null;
    target.mEventCbFemale = null;
    target.mAlDialogMaleSelect = null;
    target.mAlDialogFemaleSelect = null;

    super.unbind();
  }
}
