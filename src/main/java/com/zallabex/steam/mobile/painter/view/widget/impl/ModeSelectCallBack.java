/*
 * Callback that receives the selected drawing mode as an int code.
 */
package com.zallabex.steam.mobile.painter.view.widget.impl;

public interface ModeSelectCallBack {
    void onSelectMode(int mode);
}
