/*
 * Connects BluetoothDialog's icon and text views by id under a root view and sets them back to
 * null on unbind, after which the base binding runs.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class BluetoothDialog_ViewBinding extends BaseDialog_ViewBinding {
  private BluetoothDialog target;

  @UiThread
  public BluetoothDialog_ViewBinding(BluetoothDialog target) {
    // Without an explicit root, the lookup runs from the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetoothDialog_ViewBinding(BluetoothDialog target, View source) {
    super(target, source);

    this.target = target;

    target.ivState = Utils.findRequiredViewAsType(source, R.id.dialog_iv_state, "field 'ivState'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    BluetoothDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivState = null;
    target.tvContent = null;

    super.unbind();
  }
}
