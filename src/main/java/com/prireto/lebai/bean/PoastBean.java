/*
 * Holds one step's category, check value, image, text, source, id and info as Strings with plain
 * getters and setters and no logic.
 */
package com.prireto.lebai.bean;

/**
 * Its fields match those of ExportDataBean.ValidInfoBean plus step_check, step_img and step_src,
 * but the two classes share no code.
 */
public class PoastBean {
    private String step_category;
    private String step_check;
    private String step_img;
    private String step_text;
    private String step_src;
    /**
     * step_id is the only identifying field; nothing here checks it, and like every field it stays
     * null until its setter runs.
     */
    private String step_id;
    private String step_info;

    public String getStep_info() {
        return step_info;
    }

    public void setStep_info(String step_info) {
        this.step_info = step_info;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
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
}
