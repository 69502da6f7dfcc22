/*
 * Models one task with many fields. Scalar settings such as title, price, total_price, time
 * values, task_code, qrcode and link_url are held as Strings, and judge is held as an int. Two
 * nested lists hold tag entries (TagNameBean) and step entries (SeptBean). Every getter returns
 * the stored field itself and every setter stores its argument as given, so the lists are shared
 * by reference with whoever set them. No method computes or validates anything; any parsing or
 * range checks happen in calling code.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class TaskBean2 {
    /**
     * getInfo and setInfo sit above the field declarations; their placement has no effect, since a
     * field is visible throughout its class.
     */
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * judge is the only primitive here, so it reads 0 rather than null before setJudge is called.
     */
    private int judge;
    private String info;
    private String category_id;
    private String keyword;
    /**
     * end_time and auth_time are stored as unparsed text with no format check.
     */
    private String end_time;
    private String auth_time;
    /**
     * price and total_price are separate Strings; nothing here derives total_price from price or
     * task_zong, so callers must set each one.
     */
    private String price;
    private String task_zong;
    private String total_price;
    private String tag_id;
    private String remark;
    private String requir;
    private String task_code;
    private String qrcode;
    private String link_url;
    private String desc;
    /**
     * tag_name holds TagNameBean objects, each of which also has a String field named tag_name;
     * the outer getter returns the list, and the inner one returns a single name.
     */
    private List<TagNameBean> tag_name;
    /**
     * Null until setSept runs, so code that iterates it must handle that; an empty list simply
     * means there are no step entries.
     */
    private List<SeptBean> sept;
    private String title;
    /**
     * max_step_num is text and is not compared here with the size of sept.
     */
    private String max_step_num;
    private String id;
    private String user_id;
    private String mobile_type;

    public int getJudge() {
        return judge;
    }

    public void setJudge(int judge) {
        this.judge = judge;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getMax_step_num() {
        return max_step_num;
    }

    public void setMax_step_num(String max_step_num) {
        this.max_step_num = max_step_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTask_zong() {
        return task_zong;
    }

    public void setTask_zong(String task_zong) {
        this.task_zong = task_zong;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRequir() {
        return requir;
    }

    public void setRequir(String requir) {
        this.requir = requir;
    }

    public String getTask_code() {
        return task_code;
    }

    public void setTask_code(String task_code) {
        this.task_code = task_code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the same list instance set earlier, so adding to it changes this bean.
     */
    public List<TagNameBean> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagNameBean> tag_name) {
        this.tag_name = tag_name;
    }

    public List<SeptBean> getSept() {
        return sept;
    }

    public void setSept(List<SeptBean> sept) {
        this.sept = sept;
    }

    /**
     * One tag entry holding id, tag_name and its own price, all Strings that are null until set.
     */
    public static class TagNameBean {

        private String id;
        private String tag_name;
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One step entry with id, image, text, source, category and check value; it is static, so
     * entries can be made without a TaskBean2.
     */
    public static class SeptBean {

        /**
         * These six fields match MultipleItem's id and step fields, but the two classes are
         * separate and share no code.
         */
        private String id;
        private String step_img;
        private String step_text;
        private String step_src;
        private String step_category;
        private String step_check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStep_img() {
            return step_img;
        }

        public void setStep_img(String step_img) {
            this.step_img = step_img;
        }

        public String getStep_text() {
            return step_text;
        }

        public void setStep_text(String step_text) {
            this.step_text = step_text;
        }

        public String getStep_src() {
            return step_src;
        }

        public void setStep_src(String step_src) {
            this.step_src = step_src;
        }

        public String getStep_category() {
            return step_category;
        }

        public void setStep_category(String step_category) {
            this.step_category = step_category;
        }

        public String getStep_check() {
            return step_check;
        }

        public void setStep_check(String step_check) {
            this.step_check = step_check;
        }
    }
}
