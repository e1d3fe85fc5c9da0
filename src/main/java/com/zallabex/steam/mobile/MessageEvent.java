/*
 * Carries an int code fixed at construction and an optional text set afterwards; content stays
 * null unless setContent is called.
 */
package com.zallabex.steam.mobile;

/**
 * An EventBus message between screens: msg tells what happened, content carries its text.
 */
public class MessageEvent {
    private int msg;
    private String content;

    public MessageEvent(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
