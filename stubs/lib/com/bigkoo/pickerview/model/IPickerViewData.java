// Stands in for PickerView's com.bigkoo.pickerview.model.IPickerViewData: a picker row's text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
