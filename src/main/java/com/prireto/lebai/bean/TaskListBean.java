/*
 * Plain holder for one task-list entry: every field is private, reached only through a getter and
 * setter that store or return the value unchanged, with no defaults or checks, so each field stays
 * null until set.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class TaskListBean {
    private String id;
    private String category_img;
    private String title;
    private String task_come;
    private String task_num;
    /**
     * A String like the other scalar fields, so sorting or summing prices needs parsing by the
     * caller, which must also handle null or non-numeric text.
     */
    private String price;
    private String keyword;
    private String tag_name2;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so edits
     * through either side are shared; tag_name2 is a separate single string.
     */
    private List<TagNameBean> tag_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_img() {
        return category_img;
    }

    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTask_come() {
        return task_come;
    }

    public void setTask_come(String task_come) {
        this.task_come = task_come;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTag_name2() {
        return tag_name2;
    }

    public void setTag_name2(String tag_name2) {
        this.tag_name2 = tag_name2;
    }

    public List<TagNameBean> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagNameBean> tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * One list entry, wrapping a single tag string.
     */
    public static class TagNameBean {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
