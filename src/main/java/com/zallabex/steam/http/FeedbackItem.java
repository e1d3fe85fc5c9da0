/*
 * Carries a feedback message's text and the sender's contact string, with plain getters and
 * setters, no checks, and both values null until set.
 */
package com.zallabex.steam.http;

/**
 * One feedback message (Gson bean; field names are the service's JSON keys).
 */
public class FeedbackItem {

    private String content;
    private String contact;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
