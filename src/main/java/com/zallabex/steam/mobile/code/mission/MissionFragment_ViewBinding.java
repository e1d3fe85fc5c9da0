/*
 * Binds MissionFragment's title layout and its two status text views by id after the parent
 * CodeFragment binding runs, failing if a view is absent or of the wrong type.
 */
package com.zallabex.steam.mobile.code.mission;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.code.CodeFragment_ViewBinding;

public class MissionFragment_ViewBinding extends CodeFragment_ViewBinding {
  private MissionFragment target;

  @UiThread
  public MissionFragment_ViewBinding(MissionFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rlMissionTitle = Utils.findRequiredViewAsType(source, R.id.rl_mission_title, "field 'rlMissionTitle'", RelativeLayout.class);
    target.tv_code_hp = Utils.findRequiredViewAsType(source, R.id.tv_code_hp, "field 'tv_code_hp'", TextView.class);
    target.tv_code_time = Utils.findRequiredViewAsType(source, R.id.tv_code_time, "field 'tv_code_time'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw; the three fields are nulled before the
    // parent releases its own bindings.
    MissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMissionTitle = null;
    target.tv_code_hp = null;
    target.tv_code_time = null;

    super.unbind();
  }
}
