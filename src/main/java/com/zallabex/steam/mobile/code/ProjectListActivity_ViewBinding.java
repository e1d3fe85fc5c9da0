/*
 * Binds ProjectListActivity's list, title, back and delete-cancel views from a root view through
 * ButterKnife's Utils lookups, and sends clicks on both the back and delete-cancel views to the
 * same onBack method through debouncing listeners. The two clickable views are also kept in fields
 * so that unbind can remove their listeners after clearing the activity's view fields. unbind is
 * meant to be called once after binding.
 */
package com.zallabex.steam.mobile.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

public class ProjectListActivity_ViewBinding implements Unbinder {
  private ProjectListActivity target;

  private View view2131820745;

  private View view2131820744;

  @UiThread
  public ProjectListActivity_ViewBinding(ProjectListActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectListActivity_ViewBinding(final ProjectListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_project_list, "field 'recyclerView'", RecyclerView.class);
    View view;
    // findRequiredView throws if the id is absent, and its message names the field and the method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.iv_project_list_delete_cancel, "field 'deleteCancel' and method 'onBack'");
    target.deleteCancel = view;
    view2131820745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_project_list_back, "field 'backBtn' and method 'onBack'");
    target.backBtn = view;
    view2131820744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_project_list_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectListActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.deleteCancel = null;
    target.backBtn = null;
    target.title = null;

    view2131820745.setOnClickListener(null);
    view2131820745 = null;
    view2131820744.setOnClickListener(null);
    view2131820744 = null;
  }
}
