/*
 * Keeps one application context; getContext throws if init never ran.
 */
package com.prireto.lebai.util

import android.content.Context

object Utils {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
