/*
 * Contract for a drawing view: clear, undo, redo, and save under a path and name.
 */
package com.zallabex.steam.mobile.painter.view.widget.impl;

public interface DrawViewInterface {
    void reset();

    void undo();

    void redo();

    String save(String path, String name);
}
