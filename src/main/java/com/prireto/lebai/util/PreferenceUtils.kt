package com.prireto.lebai.util

import android.content.Context
import com.prireto.lebai.App

/**
 * One SharedPreferences file for the login state and user settings.
 */
object PreferenceUtils {
    private val sp get() = App.context.getSharedPreferences("lebai", Context.MODE_PRIVATE)

    /** "" when the key was never written. */
    fun getString(key: String): String? = sp.getString(key, "")

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getAuthenticationStatus(): Boolean = getBoolean("is_loging", false)
}
