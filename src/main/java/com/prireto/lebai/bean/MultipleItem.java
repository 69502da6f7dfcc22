/*
 * A multi-type list entry whose type is set once in the constructor and reported to the adapter
 * library through getItemType. Unlike the other item classes shown, it has no setItemType, so the
 * type never changes after creation. The string fields carry a step's id, image, text, source,
 * category and check value, plus text, img and valid, and all are null until set.
 */
package com.prireto.lebai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    /**
     * The four type codes run from 1 to 4; the constructor accepts any int, including values
     * outside them.
     */
    public static final int HTTP = 1;
    public static final int CODE = 2;
    public static final int TEXT_IMG = 3;
    public static final int ELSE = 4;
    private String id;
    private String step_img;
    private String step_text;
    private String step_src;
    private String step_category;
    private String step_check;
    private String text;
    private String img;
    private String valid;

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private int itemType;

    /**
     * Only the type is set here; every string field starts null.
     */
    public MultipleItem(int itemType) {
        this.itemType = itemType;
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
