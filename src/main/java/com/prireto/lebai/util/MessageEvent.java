package com.prireto.lebai.util;

/**
 * EventBus payload; mesage (sic) names what happened, e.g. "充值成功".
 */
public class MessageEvent {
    private String mesage;

    public String getMesage() {
        return mesage;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }
}
