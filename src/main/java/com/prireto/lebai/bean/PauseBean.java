/*
 * Holds a row of id, title, task and look counts, end time, audit status and info, and
 * tasklogcount, all Strings with plain accessors. It has ShowingBean's fields plus audit_status
 * and audit_info, and like it does no parsing, so counts and times stay text until a caller
 * converts them.
 */
package com.prireto.lebai.bean;

public class PauseBean {
    private String id;
    private String title;
    private String task_num;
    private String look_num;
    private String end_time;
    private String audit_status;
    private String audit_info;
    /**
     * tasklogcount is a String like the other counts; a missing value reads null, not zero.
     */
    private String tasklogcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_info() {
        return audit_info;
    }

    public void setAudit_info(String audit_info) {
        this.audit_info = audit_info;
    }

    public String getTasklogcount() {
        return tasklogcount;
    }

    public void setTasklogcount(String tasklogcount) {
        this.tasklogcount = tasklogcount;
    }
}
