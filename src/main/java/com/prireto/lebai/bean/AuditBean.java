/*
 * Holds one audit entry: the user's id and names, two timing strings and a list of step records,
 * each step carried as an id, category, info and text string. Every field is null until set, and
 * the accessors copy nothing.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class AuditBean {
    private String id;
    private String nick_name;
    private String user_name;
    private String log_times;
    /**
     * A separate field from log_times; the two are set and read independently.
     */
    private String log_time;
    /**
     * Stored and returned by reference, so edits through getValid_info change this bean; null, not
     * empty, when never set.
     */
    private List<ValidInfoBean> valid_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLog_times() {
        return log_times;
    }

    public void setLog_times(String log_times) {
        this.log_times = log_times;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public List<ValidInfoBean> getValid_info() {
        return valid_info;
    }

    public void setValid_info(List<ValidInfoBean> valid_info) {
        this.valid_info = valid_info;
    }

    /**
     * Static, so a step can be built without an enclosing AuditBean; all four of its fields are
     * plain Strings with no validation.
     */
    public static class ValidInfoBean {
        private String step_id;
        private String step_category;
        private String step_info;
        private String step_text;

        public String getStep_id() {
            return step_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }

        public String getStep_category() {
            return step_category;
        }

        public void setStep_category(String step_category) {
            this.step_category = step_category;
        }

        public String getStep_info() {
            return step_info;
        }

        public void setStep_info(String step_info) {
            this.step_info = step_info;
        }

        public String getStep_text() {
            return step_text;
        }

        public void setStep_text(String step_text) {
            this.step_text = step_text;
        }
    }
}
