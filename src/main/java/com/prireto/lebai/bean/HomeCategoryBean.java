/*
 * Holds a category's id, category_name and category_img as Strings, the same three fields as
 * PostBean's List1Bean and List2Bean, though the types are unrelated and not interchangeable.
 */
package com.prireto.lebai.bean;

public class HomeCategoryBean {
    private String id;
    private String category_name;
    private String category_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_img() {
        return category_img;
    }

    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }
}
