/*
 * Holds ten String fields: head_pic, nick_name and user_id, is_follow, and points, level, rate,
 * praise, middle and no, with plain accessors and no logic. Whichever fields a given fill leaves
 * out simply stay null, so readers must not assume all ten are present.
 */
package com.prireto.lebai.bean;

/**
 * Shop info (getShopInfo) and credit (myCredit) share this bean.
 */
public class InviteFmBean {
    private String head_pic;
    private String nick_name;
    private String user_id;
    /**
     * is_follow is a String, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String is_follow;
    private String points;
    private String level;
    /**
     * rate, praise, middle and no are kept as text like rate; compute with them only after parsing
     * and a null check.
     */
    private String rate;
    private String praise;
    private String middle;
    private String no;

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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
