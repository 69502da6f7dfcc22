// Stand-in for CircleDialog's com.mylhyl.circledialog.CircleDialog: a title/text confirm dialog with two buttons in a support DialogFragment.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

public class CircleDialog {
    public static class Builder {
        final FragmentActivity activity;
        String title, text, positive, negative;
        int textColor = Color.BLACK;
        View.OnClickListener onPositive, onNegative;
        ConfigButton configPositive, configNegative;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setText(String text) { this.text = text; return this; }
        public Builder setTextColor(int color) { textColor = color; return this; }
        public Builder setPositive(String text, View.OnClickListener l) { positive = text; onPositive = l; return this; }
        public Builder setNegative(String text, View.OnClickListener l) { negative = text; onNegative = l; return this; }
        public Builder configPositive(ConfigButton c) { configPositive = c; return this; }
        public Builder configNegative(ConfigButton c) { configNegative = c; return this; }

        public DialogFragment show() {
            DialogFragmentImpl f = new DialogFragmentImpl();
            f.b = this;
            f.show(activity.getSupportFragmentManager(), "CircleDialog");
            return f;
        }
    }

    public static class DialogFragmentImpl extends DialogFragment {
        Builder b;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            if (b == null) { // recreated without its listeners
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle state) {
            if (b == null) return super.onCreateDialog(state);
            TextView tv = new TextView(getActivity());
            tv.setText(b.text);
            tv.setTextColor(b.textColor);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            int p = (int) (20 * getResources().getDisplayMetrics().density);
            tv.setPadding(p, p, p, p);
            // A stock AlertDialog replaces the library's own drawn dialog; only the title, a
            // centred 16sp text and at most two buttons are shown.
            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity()).setTitle(b.title).setView(tv);
            if (b.positive != null) ab.setPositiveButton(b.positive, click(b.onPositive));
            if (b.negative != null) ab.setNegativeButton(b.negative, click(b.onNegative));
            final AlertDialog d = ab.create();
            // Of what a ConfigButton sets, only the text colour is applied, because this stub's
            // ButtonParams has no other field; the library's ButtonParams has more.
            final Integer pc = color(b.configPositive), nc = color(b.configNegative);
            d.setOnShowListener(di -> {
                if (pc != null && d.getButton(DialogInterface.BUTTON_POSITIVE) != null) d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(pc);
                if (nc != null && d.getButton(DialogInterface.BUTTON_NEGATIVE) != null) d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(nc);
            });
            return d;
        }

        private static DialogInterface.OnClickListener click(final View.OnClickListener l) {
            return (di, which) -> { // AlertDialog dismisses itself after this
                if (l != null) l.onClick(((AlertDialog) di).getButton(which));
            };
        }

        private static Integer color(ConfigButton c) {
            if (c == null) return null;
            ButtonParams p = new ButtonParams();
            c.onConfig(p);
            return p.textColor;
        }
    }
}
