/*
 * Six String fields with plain getters and setters; nothing ties the balance fields to the log-row
 * fields, so whichever group a reply did not fill stays null.
 */
package com.prireto.lebai.bean;

/**
 * Balance (myMoney: money, cashmoney) or one account log row (getAccountLog).
 */
public class WalletBean {
    private String money;
    private String cashmoney;
    private String change_time;
    private String change_desc;
    /**
     * change_add and user_money are text like the rest, so any sign, amount or balance arithmetic
     * is left to the caller, which must parse them.
     */
    private String change_add;
    private String user_money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCashmoney() {
        return cashmoney;
    }

    public void setCashmoney(String cashmoney) {
        this.cashmoney = cashmoney;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public String getChange_add() {
        return change_add;
    }

    public void setChange_add(String change_add) {
        this.change_add = change_add;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }
}
