/*
 * Holds the full detail of one task: 21 scalar fields, a list of tag entries, a nested User record
 * and a list of Sept step records, all reached through plain accessors with no parsing, copying or
 * validation. The scalar fields are Strings except task_come_rate, an int. Lists and the User
 * object are null until set, and getters hand back the stored references, so changes made through
 * them affect this bean.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class TaskDetailsBean {
    private String id;
    private String user_id;
    private String title;
    /**
     * price is text, so amounts must be parsed before any arithmetic, and an unset price reads
     * null.
     */
    private String price;
    private String task_come;
    private String task_num;
    /**
     * The only primitive field: unset, it reads 0, while its sibling task_num_rate is a String
     * that reads null, so code reading both must handle the two defaults differently.
     */
    private int task_come_rate;
    private String task_num_rate;
    private String remark;
    private String requir;
    /**
     * end_time, auth_time, valid_time and valid_auth_day are kept as unparsed text; any comparison
     * of times needs parsing first.
     */
    private String end_time;
    private String auth_time;
    private String tasklog_id;
    /**
     * is_user is text, not a boolean; callers compare its value as a String and must allow for
     * null.
     */
    private String is_user;
    private String valid_time;
    private String valid_auth_day;
    /**
     * tag_name2 is a single String kept apart from the tag_name list; neither is derived from the
     * other here.
     */
    private String tag_name2;
    private String task_code;
    /**
     * qrcode and link_url are plain Strings; nothing here checks their format.
     */
    private String qrcode;
    private String desc;
    private String link_url;
    /**
     * Its element type is this class's own nested TagNameBean; the list is null until set.
     */
    private List<TagNameBean> tag_name;
    /**
     * A nested User record, not a user id; user_id above is a separate String, and the two are set
     * independently.
     */
    private User user;
    /**
     * Step records in list order; each Sept carries its own id, text and category strings.
     */
    private List<Sept> sept;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public int getTask_come_rate() {
        return task_come_rate;
    }

    public void setTask_come_rate(int task_come_rate) {
        this.task_come_rate = task_come_rate;
    }

    public String getTask_num_rate() {
        return task_num_rate;
    }

    public void setTask_num_rate(String task_num_rate) {
        this.task_num_rate = task_num_rate;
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

    public String getTasklog_id() {
        return tasklog_id;
    }

    public void setTasklog_id(String tasklog_id) {
        this.tasklog_id = tasklog_id;
    }

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getValid_auth_day() {
        return valid_auth_day;
    }

    public void setValid_auth_day(String valid_auth_day) {
        this.valid_auth_day = valid_auth_day;
    }

    public String getTag_name2() {
        return tag_name2;
    }

    public void setTag_name2(String tag_name2) {
        this.tag_name2 = tag_name2;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public List<TagNameBean> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<TagNameBean> tag_name) {
        this.tag_name = tag_name;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Sept> getSept() {
        return sept;
    }

    public void setSept(List<Sept> sept) {
        this.sept = sept;
    }

    /**
     * Wraps a single tag_name String; static, so it needs no enclosing TaskDetailsBean instance.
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

    /**
     * Static nested record holding fans and points as Strings, so counts need parsing before any
     * arithmetic; all five fields read null when unset.
     */
    public static class User {
        private String fans;
        private String nick_name;
        private String points;
        private String mobile;
        private String head_pic;

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }

    /**
     * One step of the task; step_img, step_text, step_src, step_category, step_check and valid are
     * independent Strings, and nothing here enforces which combination a step uses.
     */
    public static class Sept {
        private String id;
        private String step_img;
        private String step_text;
        private String step_src;
        private String step_category;
        private String step_check;
        /**
         * valid is text rather than a boolean, so a check on it compares strings and must handle
         * null.
         */
        private String valid;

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

        public String getValid() {
            return valid;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }
    }
}
