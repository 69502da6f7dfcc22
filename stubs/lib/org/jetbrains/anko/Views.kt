// Stand-in for Anko 0.10.x commons (org.jetbrains.anko): find and the textColor / backgroundResource properties.
package org.jetbrains.anko

import android.app.Activity
import android.view.View
import android.widget.TextView

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(v) = setBackgroundResource(v)
