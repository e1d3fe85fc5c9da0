/*
 * Looks up the code screen's WebView and tab RecyclerView in a view tree, stores them on the
 * CodeActivity, and clears them again in unbind. The binding constructor must run before either
 * field is read, and unbind may run once at most.
 */
package com.zallabex.steam.mobile.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallabex.steam.mobile.R;

/**
 * Binds the editor's WebView and the tab bar. The play, undo and redo buttons are looked up by
 * CodeActivity itself.
 */
public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target) {
    // Searches the whole window, so setContentView must already have attached the layout; a
    // missing id throws at once.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.rvTab = null;
  }
}
