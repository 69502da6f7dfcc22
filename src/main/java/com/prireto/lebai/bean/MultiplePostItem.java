/*
 * A multi-type list entry whose itemType picks the row; it is set in the constructor and can be
 * changed by setItemType. Its fields are grouped by the http_, code_, img_text_ and else_
 * prefixes, plus a shared text field. Every group exists in every instance, and nothing clears or
 * checks the fields of other groups when the type changes.
 */
package com.prireto.lebai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiplePostItem implements MultiItemEntity {

    /**
     * Five type codes are declared, with DEFAUL being 0, which is also what an unassigned int
     * reads; the constructor always assigns itemType, though.
     */
    public static final int HTTP = 1;
    public static final int CODE = 2;
    public static final int TEXT_IMG = 3;
    public static final int ELSE = 4;
    public static final int DEFAUL = 0;
    private int itemType;
    private String http_text1;
    private String http_text2;
    private String img_text_text;
    private String img_text_img;
    /**
     * The explicit false matches the boolean default, so a new item starts unchecked until
     * setImg_text_ischeck(true) is called.
     */
    private boolean img_text_ischeck = false;
    private String else_text;
    private String code_text;
    private String code_img;
    private String text;

    public MultiplePostItem(int itemType) {
        this.itemType = itemType;
    }

    public String getHttp_text2() {
        return http_text2;
    }

    public void setHttp_text2(String http_text2) {
        this.http_text2 = http_text2;
    }

    public String getElse_text() {
        return else_text;
    }

    public void setElse_text(String else_text) {
        this.else_text = else_text;
    }

    public String getCode_text() {
        return code_text;
    }

    public void setCode_text(String code_text) {
        this.code_text = code_text;
    }

    public String getCode_img() {
        return code_img;
    }

    public void setCode_img(String code_img) {
        this.code_img = code_img;
    }

    public String getHttp_text1() {
        return http_text1;
    }

    public void setHttp_text1(String http_text1) {
        this.http_text1 = http_text1;
    }

    public String getImg_text_text() {
        return img_text_text;
    }

    public void setImg_text_text(String img_text_text) {
        this.img_text_text = img_text_text;
    }

    public String getImg_text_img() {
        return img_text_img;
    }

    public void setImg_text_img(String img_text_img) {
        this.img_text_img = img_text_img;
    }

    public boolean isImg_text_ischeck() {
        return img_text_ischeck;
    }

    public void setImg_text_ischeck(boolean img_text_ischeck) {
        this.img_text_ischeck = img_text_ischeck;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Switching the type keeps every field value, so data set for one type remains when the item
     * is shown as another.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
