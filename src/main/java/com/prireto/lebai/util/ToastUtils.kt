/*
 * Short toast through Utils' stored context; needs Utils.init first.
 */
package com.prireto.lebai.util

import android.widget.Toast

object ToastUtils {
    fun showShort(text: CharSequence?) = Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show()
}
