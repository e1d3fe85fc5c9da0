/*
 * Butter Knife binding that looks up the shadow grid by id and assigns it to ShadowDialog's field,
 * failing if the view is missing; unbind clears that field and then the base bindings.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ShadowDialog_ViewBinding extends BaseDialog_ViewBinding {
    private ShadowDialog target;

    @UiThread
    public ShadowDialog_ViewBinding(ShadowDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShadowDialog_ViewBinding(ShadowDialog target, View source) {
        super(target, source);

        this.target = target;

        target.mGvDialogShadow = Utils.findRequiredViewAsType(source, R.id.gv_dialog_shadow, "field 'mGvDialogShadow'", GridView.class);
    }

    @Override
    public void unbind() {
        ShadowDialog target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGvDialogShadow = null;

        super.unbind();
    }
}
