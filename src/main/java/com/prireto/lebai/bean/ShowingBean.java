/*
 * Holds id, title, task_num, look_num, end_time and tasklogcount as Strings with plain accessors.
 * Unlike PauseBean and ElseBean, which add audit or order status to similar data, it has no status
 * fields.
 */
package com.prireto.lebai.bean;

public class ShowingBean {
    private String id;
    private String title;
    private String task_num;
    private String look_num;
    private String end_time;
    /**
     * tasklogcount stays text; a caller needing a number must parse it and treat null as unset.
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

    public String getTasklogcount() {
        return tasklogcount;
    }

    public void setTasklogcount(String tasklogcount) {
        this.tasklogcount = tasklogcount;
    }
}
