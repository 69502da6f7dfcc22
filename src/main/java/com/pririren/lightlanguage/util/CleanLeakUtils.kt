/*
 * Uses reflection to clear the InputMethodManager's private view fields when the view they hold
 * belongs to the given context. A null context returns at once.
 */
package com.pririren.lightlanguage.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object CleanLeakUtils {
    /**
     * Prevent InputMethodManager leaks
     */
    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) {
            return
        }

        val imm =
            destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val fieldNames = arrayOf(
            "mCurRootView",
            "mServedView",
            "mNextServedView"
        )

        fieldNames.forEach {
            try {
                // If a field does not exist on the running platform, this throws. The catch below
                // prints the error and the loop moves on to the next name.
                val declaredField = imm.javaClass.getDeclaredField(it)
                if (!declaredField.isAccessible) declaredField.isAccessible = true
                val obj = declaredField.get(imm)
                // Null and non-View values are skipped.
                if (obj == null || obj !is View) {
                    return@forEach
                }

                if (obj.context === destContext) {
                    declaredField.set(imm, null)
                } else {
                    return
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

    }
}
