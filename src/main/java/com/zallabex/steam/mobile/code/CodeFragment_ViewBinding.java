/*
 * Connects CodeFragment to its inflated layout. The constructor looks up the title, Bluetooth,
 * help and back views, puts them into the fragment's fields, and sends the three button clicks to
 * onclickListener. It keeps each clicked view so unbind can remove its listener later. unbind
 * clears the fragment's fields and listeners and may run only once.
 */
package com.zallabex.steam.mobile.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class CodeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and a second unbind call is detected through that null.
   */
  private CodeFragment target;

  private View view2131820892;

  private View view2131820893;

  private View view2131820890;

  @UiThread
  public CodeFragment_ViewBinding(final CodeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: it throws if the id is missing or the view is not a TextView, with the
    // quoted field name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_code_bluetooth, "field 'ivBluetooth' and method 'onclickListener'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_code_bluetooth, "field 'ivBluetooth'", ImageView.class);
    view2131820892 = view;
    // The debouncing listener drops repeated clicks that come in quick succession before passing
    // the click to onclickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_help, "field 'ivHelp' and method 'onclickListener'");
    target.ivHelp = Utils.castView(view, R.id.iv_code_help, "field 'ivHelp'", ImageView.class);
    view2131820893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
    // The back button gets only a click listener and no field, because CodeFragment declares no
    // view for it.
    view = Utils.findRequiredView(source, R.id.iv_code_back, "method 'onclickListener'");
    view2131820890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeFragment target = this.target;
    // Guards against unbinding twice, because the click views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBluetooth = null;
    target.ivHelp = null;

    // Removing the listeners stops clicks from reaching a fragment that is no longer bound.
    view2131820892.setOnClickListener(null);
    view2131820892 = null;
    view2131820893.setOnClickListener(null);
    view2131820893 = null;
    view2131820890.setOnClickListener(null);
    view2131820890 = null;
  }
}
