/*
 * Connects EventRecordingDialog's text field to the view with id dialog_et_recording, which must
 * be bound before parseInputParams runs. On unbind it clears the field and then lets the base
 * binding clear its own views.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class EventRecordingDialog_ViewBinding extends BaseDialog_ViewBinding {
  private EventRecordingDialog target;

  @UiThread
  public EventRecordingDialog_ViewBinding(EventRecordingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventRecordingDialog_ViewBinding(EventRecordingDialog target, View source) {
    super(target, source);

    this.target = target;

    // Binding throws if the layout has no view with this id or the view is of another type.
    target.mDialogEtRecording = Utils.findRequiredViewAsType(source, R.id.dialog_et_recording, "field 'mDialogEtRecording'", EditText.class);
  }

  @Override
  public void unbind() {
    EventRecordingDialog target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogEtRecording = null;

    super.unbind();
  }
}
