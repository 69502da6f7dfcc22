/*
 * Plain String-only holder for one task record, with a getter and setter per field that store and
 * return values unchanged; nothing is validated or defaulted, so unset fields read as null.
 */
package com.prireto.lebai.bean;

public class TaskMangerBean {
    /**
     * id and task_id are two independent fields; nothing here keeps them equal or derives one from
     * the other, so callers must pick the one they need.
     */
    private String id;
    private String task_id;
    private String category_img;
    private String task_name;
    private String task_price;
    /**
     * Status is text rather than an enum, so callers compare it with string equality and must
     * allow for null.
     */
    private String valid_status;
    /**
     * valid_time, valid_auth_time and finish_time are stored as given, unparsed, so their format
     * is whatever the setter received.
     */
    private String valid_time;
    private String valid_auth_time;
    private String finish_time;
    private String valid_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getCategory_img() {
        return category_img;
    }

    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_price() {
        return task_price;
    }

    public void setTask_price(String task_price) {
        this.task_price = task_price;
    }

    public String getValid_status() {
        return valid_status;
    }

    public void setValid_status(String valid_status) {
        this.valid_status = valid_status;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getValid_auth_time() {
        return valid_auth_time;
    }

    public void setValid_auth_time(String valid_auth_time) {
        this.valid_auth_time = valid_auth_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getValid_text() {
        return valid_text;
    }

    public void setValid_text(String valid_text) {
        this.valid_text = valid_text;
    }
}
