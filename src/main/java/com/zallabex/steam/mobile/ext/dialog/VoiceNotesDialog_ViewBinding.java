/*
 * Binds the dialog's two recycler view fields, the instrument list and the note row, to their
 * layout views after the base binding has run, and clears them on unbind.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class VoiceNotesDialog_ViewBinding extends BaseDialog_ViewBinding {
  private VoiceNotesDialog target;

  @UiThread
  public VoiceNotesDialog_ViewBinding(VoiceNotesDialog target) {
    // The window's decor view is the root searched for both views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceNotesDialog_ViewBinding(VoiceNotesDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not a RecyclerView.
    target.mRecyclerViewVoice = Utils.findRequiredViewAsType(source, R.id.recyclerView_voice, "field 'mRecyclerViewVoice'", RecyclerView.class);
    target.mRecyclerViewVoiceNotes = Utils.findRequiredViewAsType(source, R.id.recyclerView_voice_notes, "field 'mRecyclerViewVoiceNotes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceNotesDialog target = this.target;
    // Calling unbind again throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewVoice = null;
    target.mRecyclerViewVoiceNotes = null;

    // This class clears its own fields before the base class unbinds its own.
    super.unbind();
  }
}
