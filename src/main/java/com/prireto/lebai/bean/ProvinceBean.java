/*
 * Builds a fixed picker row: the constructor sets id, name, description and others once, and there
 * are no setters or other getters.
 */
package com.prireto.lebai.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One picker row (review-time option); the picker shows name.
 */
public class ProvinceBean implements IPickerViewData {
    private int id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(int id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    @Override
    public String getPickerViewText() {
        // Returns null if the row was built with a null name.
        return name;
    }
}
