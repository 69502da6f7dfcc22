/*
 * Models one exported record: a user id, two time strings, a validity status and a list of
 * ValidInfoBean entries. Each entry holds one step's category, id, info and text. The outer bean
 * holds the list only by reference, and the nested class is static, so entries can be built
 * without an outer instance.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class ExportDataBean {

    /**
     * Times stay as unparsed Strings; no format is checked here.
     */
    private String finish_time;
    private String log_time;
    private String user_id;
    private String valid_status;
    /**
     * Null until setValid_info runs; the getter and setter pass the same list reference, so
     * changes to that list show through the bean.
     */
    private List<ValidInfoBean> valid_info;

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getValid_status() {
        return valid_status;
    }

    public void setValid_status(String valid_status) {
        this.valid_status = valid_status;
    }

    public List<ValidInfoBean> getValid_info() {
        return valid_info;
    }

    public void setValid_info(List<ValidInfoBean> valid_info) {
        this.valid_info = valid_info;
    }

    /**
     * Its step_id is the only field that ties an entry to a step; nothing here checks for
     * duplicates within the list.
     */
    public static class ValidInfoBean {

        private String step_category;
        private String step_id;
        private String step_info;
        private String step_text;

        public String getStep_category() {
            return step_category;
        }

        public void setStep_category(String step_category) {
            this.step_category = step_category;
        }

        public String getStep_id() {
            return step_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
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
