/*
 * Carries one category's limits and settings as plain fields with getters and setters, and holds
 * no logic of its own.
 */
package com.prireto.lebai.bean;

public class CategoryInfoBean {

    /**
     * The count and money limits are kept as Strings, so a caller needing a number must parse
     * them, and each is null until its setter runs.
     */
    private String max_step_num;
    private String limit_step_num;
    private String limit_money;
    /**
     * The only numeric field; as an int it reads 0, not null, before setTask_type is called.
     */
    private int task_type;
    /**
     * Like the other Strings here, id and category_level are not checked for format when set.
     */
    private String id;
    private String category_level;
    private String limit_num;
    private String max_check_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_level() {
        return category_level;
    }

    public void setCategory_level(String category_level) {
        this.category_level = category_level;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public String getLimit_step_num() {
        return limit_step_num;
    }

    public void setLimit_step_num(String limit_step_num) {
        this.limit_step_num = limit_step_num;
    }

    public String getMax_step_num() {
        return max_step_num;
    }

    public void setMax_step_num(String max_step_num) {
        this.max_step_num = max_step_num;
    }

    public String getMax_check_num() {
        return max_check_num;
    }

    public void setMax_check_num(String max_check_num) {
        this.max_check_num = max_check_num;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }
}
