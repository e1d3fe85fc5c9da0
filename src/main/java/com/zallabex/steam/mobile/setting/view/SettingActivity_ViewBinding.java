/*
 * Binds SettingActivity in the Butter Knife manner. The constructor looks up each required view in
 * the given root, stores the typed ones in the activity's fields and gives every clickable view
 * one shared listener that forwards to the activity's onClick. The clickable views are also kept
 * in this object's own fields so unbind can detach them later. The layout must already be set when
 * binding runs, because every lookup requires its view. unbind may run only once, and after it the
 * activity's view fields are null.
 */
package com.zallabex.steam.mobile.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the settings screen's views to their fields and routes clicks on back, feedback, upgrade,
 * clear cache and version to onClick.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private SettingActivity target;

  private View viewBack;

  private View viewFeedback;

  private View viewUpgrade;

  private View viewClear;

  private View viewVersion;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the search runs from the window's decor view, so views anywhere in the
    // activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // One instance serves all five views and passes the clicked view on, so
    // SettingActivity.onClick must tell them apart by id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // The switch and the title are fields only and get no click listener.
    target.stWatchVideo = Utils.findRequiredViewAsType(source, R.id.st_watch_video, "field 'stWatchVideo'", Switch.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'tvTitle'", TextView.class);
    View view;
    // The description text names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.setting_tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.setting_tv_clear, "field 'tvClear'", TextView.class);
    // Kept here only so unbind can remove the listener.
    viewClear = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
    target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    viewVersion = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_bugly_upgrade, "field 'tvBuglyUpgrade' and method 'onClick'");
    target.tvBuglyUpgrade = Utils.castView(view, R.id.tv_bugly_upgrade, "field 'tvBuglyUpgrade'", TextView.class);
    viewUpgrade = view;
    view.setOnClickListener(listener);
    // Back and feedback have no activity field; only this binding holds them.
    viewBack = Utils.findRequiredView(source, R.id.iv_main_back, "method 'onClick'");
    viewBack.setOnClickListener(listener);
    viewFeedback = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    viewFeedback.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind; any later use of
    // them in the activity meets null.
    target.stWatchVideo = null;
    target.tvClear = null;
    target.tvTitle = null;
    target.tvVersion = null;
    target.tvBuglyUpgrade = null;

    // Each listener is removed before its reference is dropped, so the views stop calling into the
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewUpgrade.setOnClickListener(null);
    viewUpgrade = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
  }
}
