/*
 * Holds an id, head_pic and nick_name as Strings behind plain accessors; unset fields read null,
 * so display code should expect null.
 */
package com.prireto.lebai.bean;

public class FocusBean {
    private String id;
    private String head_pic;
    private String nick_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
