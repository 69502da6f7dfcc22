/*
 * Holds one level's id, vip_name, vip_time, max_task_num and vip_price as Strings with plain
 * getters and setters.
 */
package com.prireto.lebai.bean;

/**
 * vip_time, max_task_num and vip_price are Strings that start null and need parsing.
 */
public class level {
    /**
     * id is not covered by the class comment but behaves the same way: it is null until setId runs
     * and has no format check.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String vip_name;
    private String vip_time;
    private String max_task_num;
    private String vip_price;

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    public String getMax_task_num() {
        return max_task_num;
    }

    public void setMax_task_num(String max_task_num) {
        this.max_task_num = max_task_num;
    }

    /**
     * Returns the stored text unchanged; any rounding or currency handling is left to the caller.
     */
    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

}
