/*
 * Connects the base dialog's title, buttons and tips image to its fields and a debounced close
 * handler to the close icon, searching the dialog window's view tree. Subclass bindings build on
 * this one, and unbind undoes both the fields and the listener.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the shared frame of dialog_base: the title, the two buttons, the tips picture and the
 * close icon, whose click calls close (a subclass's override runs when it has one).
 */
public class BaseDialog_ViewBinding implements Unbinder {
  private BaseDialog target;

  /**
   * The close icon, kept only so that unbind can take its listener off.
   */
  private View view2131820876;

  @UiThread
  public BaseDialog_ViewBinding(BaseDialog target) {
    // Uses the dialog's window decor view, so the dialog's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseDialog_ViewBinding(final BaseDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, and the quoted text names the binding in the message.
    view = Utils.findRequiredView(source, R.id.dialog_iv_close, "method 'close'");
    view2131820876 = view;
    // The debounced listener ignores further clicks until the main thread runs its re-enable step,
    // so a quick double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.dialog_tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.dialog_tv_right, "field 'tvRight'", TextView.class);
    target.dialogTipsBg = Utils.findRequiredViewAsType(source, R.id.dialog_tips_bg, "field 'dialogTipsBg'", ImageView.class);
  }

  /**
   * A second call throws. Subclass bindings clear their own fields first and then call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.dialogTipsBg = null;

    // Removing the listener drops the reference to the dialog that the anonymous listener holds.
    view2131820876.setOnClickListener(null);
    view2131820876 = null;
  }
}
