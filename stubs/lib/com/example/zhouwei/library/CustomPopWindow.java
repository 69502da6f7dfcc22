// Stand-in for CustomPopWindow's com.example.zhouwei.library.CustomPopWindow: a focusable PopupWindow that an outside
// touch dismisses and that can dim the activity window while it shows.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final Context context;
    private View view;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean dark;
    private float alpha = 0.7f;
    private PopupWindow.OnDismissListener listener;
    private PopupWindow window;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow p;

        public PopupWindowBuilder(Context context) {
            p = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) { p.view = view; return this; }
        public PopupWindowBuilder size(int width, int height) { p.width = width; p.height = height; return this; }
        public PopupWindowBuilder enableBackgroundDark(boolean dark) { p.dark = dark; return this; }
        public PopupWindowBuilder setBgDarkAlpha(float alpha) { p.alpha = alpha; return this; }
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener l) { p.listener = l; return this; }

        public CustomPopWindow create() {
            // Focusable and outside touch are always on here; the real builder sets them through
            // setFocusable and setOutsideTouchable.
            p.window = new PopupWindow(p.view, p.width, p.height, true);
            p.window.setBackgroundDrawable(new ColorDrawable(0));
            p.window.setOutsideTouchable(true);
            p.window.setOnDismissListener(() -> {
                p.dim(1f);
                if (p.listener != null) p.listener.onDismiss();
            });
            return p;
        }
    }

    private void dim(float a) {
        if (!dark || !(context instanceof Activity)) return;
        Window w = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = a;
        w.setAttributes(lp);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (!window.isShowing()) {
            window.showAsDropDown(anchor, xOff, yOff);
            if (window.isShowing()) dim(alpha);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, gravity, x, y);
            if (window.isShowing()) dim(alpha);
        }
        return this;
    }

    public void dissmiss() {
        if (window != null) window.dismiss();
    }
}
