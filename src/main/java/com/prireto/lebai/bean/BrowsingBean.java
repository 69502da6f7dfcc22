/*
 * Holds an id, title, add_time and price as Strings behind plain accessors, so the price must be
 * parsed before any arithmetic and reads null when absent.
 */
package com.prireto.lebai.bean;

public class BrowsingBean {
    private String id;
    private String title;
    private String add_time;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
