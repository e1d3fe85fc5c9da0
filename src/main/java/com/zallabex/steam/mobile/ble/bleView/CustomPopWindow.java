/*
 * Builds a PopupWindow in one step. The builder collects the content view and options, create
 * passes the builder to the private constructor, and the constructor copies those options onto a
 * new PopupWindow. Clipping and outside touches default to true and the soft input mode to 0
 * unless a setter changed them before create. Only showAtLocation and dissmiss reach the wrapped
 * window afterwards.
 */
package com.zallabex.steam.mobile.ble.bleView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow wrapping its content view, set up through PopupWindowBuilder.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // WRAP_CONTENT in both directions sizes the window to its view's measured content.
        popupWindow = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(builder.softInputMode);
        popupWindow.setClippingEnabled(builder.clippingEnable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Closes the popup; nothing happens when it is not showing.
     */
    public void dissmiss() {
        // The guard makes a second call, or one before showAtLocation, do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each setter returns the builder so calls chain; settings changed after create do not reach a
     * popup already built.
     */
    public static class PopupWindowBuilder {
        private View view;
        private int softInputMode;
        private boolean clippingEnable = true;
        private boolean outsideTouchable = true;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            this.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean clippingEnable) {
            this.clippingEnable = clippingEnable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
