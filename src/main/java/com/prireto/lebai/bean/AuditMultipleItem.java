/*
 * A list entry for a multi-type adapter. The item type tells the adapter which row to build; it is
 * set in the constructor and can be changed by setItemType. Plain string fields carry a step's
 * text, image and related data. Every field other than itemType starts null and is filled only
 * through its setter, and nothing checks which fields fit which type.
 */
package com.prireto.lebai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AuditMultipleItem implements MultiItemEntity {
    /**
     * IMG and TEXT are the two type codes declared here; the constructor takes any int and does
     * not check it against them.
     */
    public static final int IMG = 1;
    public static final int TEXT = 2;
    private int itemType;
    private String text;
    private String img;
    private String step_info;
    private String step_img;
    private String step_text;
    private String step_src;
    private String step_category;
    private String step_check;
    private String id;

    public String getStep_info() {
        return step_info;
    }

    public void setStep_info(String step_info) {
        this.step_info = step_info;
    }

    /**
     * Sets only the type; all string fields remain null until their setters run.
     */
    public AuditMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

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
