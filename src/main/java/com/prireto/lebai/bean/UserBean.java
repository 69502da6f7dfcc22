/*
 * Plain holder for a user's profile and account fields, all kept as Strings behind getters and
 * setters that store and return values unchanged; nothing is validated or defaulted, so any field
 * not set reads as null.
 */
package com.prireto.lebai.bean;

public class UserBean {
    private String user_id;
    private String nick_name;
    private String head_pic;
    private String sex;
    /**
     * The phone number stays text, so its digits and length are kept exactly, e.g. "13900000001"
     * round-trips unchanged.
     */
    private String mobile;
    private String birthday;
    /**
     * VIP level and end time are independent strings; the class never checks that one implies the
     * other, and it never parses the time.
     */
    private String vip_level;
    private String vip_end_time;
    private String user_type;
    /**
     * user_type and audit_state are text codes with no enum, so callers compare them by string
     * equality and must allow for null.
     */
    private String audit_state;
    /**
     * The three identity-card fields are set independently, so a partly filled set is possible.
     */
    private String idcard_front;
    private String idcard_opposite;
    private String idcard_photo;
    private String pay_type;
    /**
     * Balance as text: arithmetic needs parsing by the caller, and an unparsable or null value
     * must be handled there.
     */
    private String money;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(String audit_state) {
        this.audit_state = audit_state;
    }

    public String getIdcard_front() {
        return idcard_front;
    }

    public void setIdcard_front(String idcard_front) {
        this.idcard_front = idcard_front;
    }

    public String getIdcard_opposite() {
        return idcard_opposite;
    }

    public void setIdcard_opposite(String idcard_opposite) {
        this.idcard_opposite = idcard_opposite;
    }

    public String getIdcard_photo() {
        return idcard_photo;
    }

    public void setIdcard_photo(String idcard_photo) {
        this.idcard_photo = idcard_photo;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
