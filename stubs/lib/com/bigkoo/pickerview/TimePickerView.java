// Stand-in for PickerView 3.x com.bigkoo.pickerview.TimePickerView: a dialog with date/time pickers that reports the pick on confirm.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;

    TimePickerView(Builder b) {
        this.b = b;
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        boolean[] type = {true, true, true, true, true, true};
        Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }
        /**
         * Labels, styling and the decor view are ignored here; the real builder uses them for its
         * wheels.
         */
        public Builder setLabel(String y, String m, String d, String h, String min, String s) { return this; }
        public Builder isCenterLabel(boolean center) { return this; }
        public Builder setDividerColor(int color) { return this; }
        public Builder setContentSize(int size) { return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        public Builder setBackgroundId(int color) { return this; }
        public Builder setDecorView(ViewGroup decor) { return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public void show() {
        final Calendar c = Calendar.getInstance();
        if (b.date != null) c.setTimeInMillis(b.date.getTimeInMillis());
        if (b.start != null && c.before(b.start)) c.setTimeInMillis(b.start.getTimeInMillis());
        if (b.end != null && c.after(b.end)) c.setTimeInMillis(b.end.getTimeInMillis());
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        // Any of year, month or day brings a full DatePicker, and seconds get no picker, while the
        // real view shows only the wheels that type asks for.
        final DatePicker dp = b.type[0] || b.type[1] || b.type[2] ? new DatePicker(b.context) : null;
        if (dp != null) {
            dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
            if (b.start != null) dp.setMinDate(b.start.getTimeInMillis());
            if (b.end != null) dp.setMaxDate(b.end.getTimeInMillis());
            box.addView(dp);
        }
        final TimePicker tp = b.type[3] || b.type[4] ? new TimePicker(b.context) : null;
        if (tp != null) {
            tp.setIs24HourView(true);
            tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            tp.setCurrentMinute(c.get(Calendar.MINUTE));
            box.addView(tp);
        }
        new AlertDialog.Builder(b.context).setView(box)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (dp != null) c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                    if (tp != null) {
                        c.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
                        c.set(Calendar.MINUTE, tp.getCurrentMinute());
                    }
                    if (b.listener != null) b.listener.onTimeSelect(c.getTime(), null);
                }).show();
    }
}
