/*
 * Finds the main screen's images in the window and sets ivCodeblock, ivBluetooth and ivTips on the
 * activity. It attaches one shared debounced listener that forwards every tapped button to
 * onViewClicked. The views that carry this listener are also held in private fields so unbind can
 * detach it. unbind then clears both the activity's fields and those references, and it may run
 * only once.
 */
package com.zallabex.steam.mobile.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the main screen's buttons to their fields and routes clicks on every button to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMission;

  private View viewSetting;

  private View viewCodeblock;

  private View viewBluetooth;

  private View viewDance;

  private View viewLogo;

  private View viewHandi;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Shared by all seven buttons. Debouncing in this library spans every debounced listener, so a
    // second button tapped at the same moment as the first is ignored.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    View view;
    // One lookup serves both the field and the click: the view is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_main_codeblock, "field 'ivCodeblock' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView, and the message names ivCodeblock.
    target.ivCodeblock = Utils.castView(view, R.id.iv_main_codeblock, "field 'ivCodeblock'", ImageView.class);
    viewCodeblock = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.iv_main_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_main_bluetooth, "field 'ivBluetooth'", ImageView.class);
    viewBluetooth = view;
    view.setOnClickListener(listener);
    // ivTips gets no listener, so it has no private reference to clear beyond the activity field.
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_main_handi_home_click_tips, "field 'ivTips'", ImageView.class);
    viewMission = Utils.findRequiredView(source, R.id.iv_main_mission, "method 'onViewClicked'");
    viewMission.setOnClickListener(listener);
    viewSetting = Utils.findRequiredView(source, R.id.iv_main_setting, "method 'onViewClicked'");
    viewSetting.setOnClickListener(listener);
    viewDance = Utils.findRequiredView(source, R.id.iv_main_dance, "method 'onViewClicked'");
    viewDance.setOnClickListener(listener);
    viewLogo = Utils.findRequiredView(source, R.id.iv_main_logo, "method 'onViewClicked'");
    viewLogo.setOnClickListener(listener);
    viewHandi = Utils.findRequiredView(source, R.id.iv_main_handi, "method 'onViewClicked'");
    viewHandi.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCodeblock = null;
    target.ivBluetooth = null;
    target.ivTips = null;

    // Removing each listener drops the shared listener's reference to the activity from that view.
    viewCodeblock.setOnClickListener(null);
    viewCodeblock = null;
    viewBluetooth.setOnClickListener(null);
    viewBluetooth = null;
    viewMission.setOnClickListener(null);
    viewMission = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewDance.setOnClickListener(null);
    viewDance = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewHandi.setOnClickListener(null);
    viewHandi = null;
  }
}
