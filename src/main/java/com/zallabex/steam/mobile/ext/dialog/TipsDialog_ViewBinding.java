/*
 * Connects TipsDialog's message TextView to its field and makes taps on the cancel image call
 * close. unbind clears the field and detaches the listener, which is kept in viewCancel for that
 * purpose; a second unbind throws.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the message and routes taps on the cancel image to close.
 */
public class TipsDialog_ViewBinding implements Unbinder {
  private TipsDialog target;

  private View viewCancel;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsDialog_ViewBinding(final TipsDialog target, View source) {
    this.target = target;

    // Throws if the layout has no dialog_tv_tips or if that view is not a TextView.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.dialog_tv_tips, "field 'tvTips'", TextView.class);
    // Kept in a field only so that unbind can detach the listener.
    viewCancel = Utils.findRequiredView(source, R.id.dialog_iv_cancel, "method 'close'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; the dialog stays reachable
        // from the view until unbind removes the listener.
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
