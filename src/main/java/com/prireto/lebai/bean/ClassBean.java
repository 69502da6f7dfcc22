/*
 * Holds user_type, invitation_code, invitation_qrcode, invitation_num and bonus_money as Strings
 * with plain getters and setters, and no logic.
 */
package com.prireto.lebai.bean;

public class ClassBean {

    /**
     * No defaults are given, so every getter returns null until the matching setter has run.
     */
    private String user_type;
    private String invitation_code;
    private String invitation_qrcode;
    /**
     * invitation_num and bonus_money hold numbers as text, so callers must parse them.
     */
    private String invitation_num;
    private String bonus_money;
    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getInvitation_qrcode() {
        return invitation_qrcode;
    }

    public void setInvitation_qrcode(String invitation_qrcode) {
        this.invitation_qrcode = invitation_qrcode;
    }

    public String getInvitation_num() {
        return invitation_num;
    }

    public void setInvitation_num(String invitation_num) {
        this.invitation_num = invitation_num;
    }

    public String getBonus_money() {
        return bonus_money;
    }

    public void setBonus_money(String bonus_money) {
        this.bonus_money = bonus_money;
    }

}
