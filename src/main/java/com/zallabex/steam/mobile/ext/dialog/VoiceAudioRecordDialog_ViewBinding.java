/*
 * Attaches VoiceAudioRecordDialog's four view fields, and its delete and play handlers, to views
 * found in the dialog's layout, then undoes all of it on unbind. Both click views are kept in
 * fields so unbind can detach their listeners. unbind nulls target first, so calling it twice
 * throws IllegalStateException, and it runs the base unbind last.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class VoiceAudioRecordDialog_ViewBinding extends BaseDialog_ViewBinding {
  private VoiceAudioRecordDialog target;

  private View view2131820882;

  private View view2131820883;

  @UiThread
  public VoiceAudioRecordDialog_ViewBinding(VoiceAudioRecordDialog target) {
    // Without an explicit view, lookups search the dialog window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceAudioRecordDialog_ViewBinding(final VoiceAudioRecordDialog target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if its view is missing from the layout.
    target.mDialogIvAudioRecord = Utils.findRequiredViewAsType(source, R.id.dialog_iv_audio_record, "field 'mDialogIvAudioRecord'", ImageView.class);
    target.mLlAudioPlay = Utils.findRequiredViewAsType(source, R.id.ll_audio_play, "field 'mLlAudioPlay'", LinearLayout.class);
    target.mDialogTvTime = Utils.findRequiredViewAsType(source, R.id.dialog_tv_time, "field 'mDialogTvTime'", TextView.class);
    target.mDialogAniRecord = Utils.findRequiredViewAsType(source, R.id.dialog_ani_record, "field 'mDialogAniRecord'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_iv_del, "method 'audioDel'");
    view2131820882 = view;
    // A debounced listener, so a burst of taps arriving together runs audioDel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioDel();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_iv_play, "method 'audioPlay'");
    view2131820883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
  }

  @Override
  public void unbind() {
    VoiceAudioRecordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogIvAudioRecord = null;
    target.mLlAudioPlay = null;
    target.mDialogTvTime = null;
    target.mDialogAniRecord = null;

    // Removing the listeners stops later taps from calling into the dialog after its fields are
    // cleared.
    view2131820882.setOnClickListener(null);
    view2131820882 = null;
    view2131820883.setOnClickListener(null);
    view2131820883 = null;

    super.unbind();
  }
}
