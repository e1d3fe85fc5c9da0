/*
 * Binds TeamActivity's grid and version label to its fields and gives the back icon a listener
 * that calls the activity's no-argument onClick. unbind clears both and may run only once.
 */
package com.zallabex.steam.mobile.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the team screen's grid and version label, and routes back clicks to onClick.
 */
public class TeamActivity_ViewBinding implements Unbinder {
  private TeamActivity target;

  private View viewBack;

  @UiThread
  public TeamActivity_ViewBinding(TeamActivity target) {
    // The search runs from the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamActivity_ViewBinding(final TeamActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    viewBack = Utils.findRequiredView(source, R.id.iv_main_back, "method 'onClick'");
    // The clicked view is not passed on, because TeamActivity.onClick takes no argument and back
    // is the only view bound to it.
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvVersion = null;

    // Only the back view holds a listener, so only it needs detaching.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
