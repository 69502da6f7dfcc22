// Stand-in for the Pgyer update service (com.pgyersdk.update.PgyUpdateManager): no-op, nothing is fetched.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    public static void setIsForced(boolean forced) {
    }

    public static void register(Activity activity) {
    }

    public static void unregister() {
    }
}
