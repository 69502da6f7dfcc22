/*
 * Holds one member row of user_id, bonus_money, invitation_num, is_forbidden and num, all as
 * Strings with plain getters and setters.
 */
package com.prireto.lebai.bean;

public class GroupBean {

    private String user_id;
    private String bonus_money;
    private String invitation_num;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; like every field here
     * it is null until set.
     */
    private String is_forbidden;
    private String num;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBonus_money() {
        return bonus_money;
    }

    public void setBonus_money(String bonus_money) {
        this.bonus_money = bonus_money;
    }

    public String getInvitation_num() {
        return invitation_num;
    }

    public void setInvitation_num(String invitation_num) {
        this.invitation_num = invitation_num;
    }

    public String getIs_forbidden() {
        return is_forbidden;
    }

    public void setIs_forbidden(String is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
