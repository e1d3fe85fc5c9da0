/*
 * Makes taps on the group dance screen's exit and logo images call onViewClicked through one
 * shared debounced listener, and detaches that listener in unbind. The clicked view is handed on,
 * so the activity tells the two apart by id.
 */
package com.zallabex.steam.mobile.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Routes clicks on the group dance screen's exit and logo to onViewClicked.
 */
public class GroupDancingActivity_ViewBinding implements Unbinder {
  private GroupDancingActivity target;

  /**
   * viewExit and viewLogo are kept only so that unbind can detach their listeners.
   */
  private View viewExit;

  private View viewLogo;

  @UiThread
  public GroupDancingActivity_ViewBinding(GroupDancingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDancingActivity_ViewBinding(final GroupDancingActivity target, View source) {
    this.target = target;

    // One listener serves both views; because p0 is the tapped view, onViewClicked must switch on
    // its id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    viewExit = Utils.findRequiredView(source, R.id.iv_exit, "method 'onViewClicked'");
    viewExit.setOnClickListener(listener);
    viewLogo = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
    viewLogo.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target makes a second unbind throw. No fields of the activity are reset, because
    // this binding sets none.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewExit.setOnClickListener(null);
    viewExit = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
