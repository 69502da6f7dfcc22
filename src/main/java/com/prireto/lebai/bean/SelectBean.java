/*
 * Holds a tag's id, name and price as Strings together with a selection flag and a phote string,
 * so one object carries both the tag data and the selection state.
 */
package com.prireto.lebai.bean;

/**
 * A tag row (getTagList); the image upload result fills only phote.
 */
public class SelectBean {
    private String id;
    private String tag_name;
    private String tag_price;
    /**
     * A primitive boolean, so an unset row reads false (unselected) rather than null.
     */
    private boolean ischeck;
    private String phote;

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

    public String getTag_price() {
        return tag_price;
    }

    public void setTag_price(String tag_price) {
        this.tag_price = tag_price;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getPhote() {
        return phote;
    }

    public void setPhote(String phote) {
        this.phote = phote;
    }
}
