/*
 * Holds a token and user_id pair as Strings; both are null until set, and neither value is
 * checked.
 */
package com.prireto.lebai.bean;

public class LogingBean {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
