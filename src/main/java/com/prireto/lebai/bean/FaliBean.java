/*
 * Holds id, title, task_num, look_num and audit_info as Strings; next to ElseBean it has no end
 * time or status fields, so that data is not carried.
 */
package com.prireto.lebai.bean;

public class FaliBean {
    private String id;
    private String title;
    /**
     * A count held as text; null when unset, so parse it with a null check.
     */
    private String task_num;
    private String look_num;
    private String audit_info;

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

    public String getAudit_info() {
        return audit_info;
    }

    public void setAudit_info(String audit_info) {
        this.audit_info = audit_info;
    }
}
