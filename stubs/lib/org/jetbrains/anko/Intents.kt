// Stand-in for Anko 0.10.x commons (org.jetbrains.anko): startActivity / startActivityForResult with extras pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

@PublishedApi
internal fun fillIntent(intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
    for ((k, v) in params) {
        // Anko stores Int, Long and Parcelable extras natively; here numbers go in as Serializable
        // and Parcelables throw.
        when (v) {
            null -> intent.putExtra(k, null as String?)
            is String -> intent.putExtra(k, v)
            is Bundle -> intent.putExtra(k, v)
            is Serializable -> intent.putExtra(k, v)
            else -> throw IllegalArgumentException("Intent extra $k has wrong type ${v.javaClass.name}")
        }
    }
    return intent
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        startActivity(fillIntent(Intent(this, T::class.java), params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
        startActivityForResult(fillIntent(Intent(this, T::class.java), params), requestCode)
