/*
 * Holds a title, add_time and content as Strings; add_time is not parsed into a date here, so
 * ordering or formatting by time is left to callers.
 */
package com.prireto.lebai.bean;

public class MessageBean {
    private String title;
    private String add_time;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
