// Stand-in for ImmersionBar's com.gyf.barlibrary.ImmersionBar: no-op, the status bar keeps the theme's look.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public void init() {
    }
}
