// Stand-in for Anko 0.10.x anko-support-v4 (org.jetbrains.anko.support.v4): Fragment.startActivity with extras pairs.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import org.jetbrains.anko.fillIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(fillIntent(Intent(activity, T::class.java), params))
