// Stand-in for PickerView 3.x com.bigkoo.pickerview.OptionsPickerView: a one-column list picker in a dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder b;
    private List<T> items;

    OptionsPickerView(Builder b) {
        this.b = b;
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        String title, label = "";
        int select;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) { this.title = title; return this; }
        /**
         * These styling setters are no-ops; the real builder applies them to its wheels.
         */
        public Builder setContentTextSize(int size) { return this; }
        public Builder setDividerColor(int color) { return this; }
        /**
         * Only option1 is kept for the single column; the real builder also preselects option2.
         */
        public Builder setSelectOptions(int option1, int option2) { select = option1; return this; }
        public Builder setBgColor(int color) { return this; }
        public Builder setTitleBgColor(int color) { return this; }
        public Builder setTitleColor(int color) { return this; }
        public Builder setCancelColor(int color) { return this; }
        public Builder setSubmitColor(int color) { return this; }
        public Builder setTextColorCenter(int color) { return this; }
        public Builder isCenterLabel(boolean center) { return this; }
        public Builder setLabels(String label1, String label2, String label3) { label = label1 == null ? "" : label1; return this; }
        public Builder setBackgroundId(int color) { return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    /**
     * A NumberPicker dialog replaces the library's wheels, and options2 and options3 always come
     * back as 0.
     */
    public void show() {
        if (items == null || items.isEmpty()) return;
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T it = items.get(i);
            texts[i] = (it instanceof IPickerViewData ? ((IPickerViewData) it).getPickerViewText() : String.valueOf(it)) + b.label;
        }
        final NumberPicker np = new NumberPicker(b.context);
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        np.setMinValue(0);
        np.setMaxValue(texts.length - 1);
        np.setDisplayedValues(texts);
        np.setWrapSelectorWheel(false);
        np.setValue(Math.max(0, Math.min(b.select, texts.length - 1)));
        new AlertDialog.Builder(b.context).setTitle(b.title).setView(np)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (b.listener != null) b.listener.onOptionsSelect(np.getValue(), 0, 0, null);
                }).show();
    }
}
