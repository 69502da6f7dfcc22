/*
 * Holds a user's id, user_name, nick_name, head_pic and vip_type as Strings behind plain
 * accessors.
 */
package com.prireto.lebai.bean;

public class MemberBean {
    private String user_id;
    private String user_name;
    private String nick_name;
    private String head_pic;
    /**
     * vip_type is text, not an enum or number, so any level check compares strings and must handle
     * null when unset.
     */
    private String vip_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
