/*
 * Wraps one secured preference file in a single process-wide instance, created on the first
 * getInstance call with the app context. Each getter reads with a fixed default. setValue picks
 * the typed put from the runtime type of the value and commits the change at once.
 */
package com.valmeza.android.account.managers.validators

import android.content.Context
import android.content.SharedPreferences
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.valmeza.android.reflexisutils.setup.ValmezaUtility

/**
 * App-wide settings of the account library, kept under their codes ("P10004", "P100096", ...) in
 * one secured preference file. A missing boolean reads false, a missing int -1, a missing
 * string "".
 */
class AppLevelPreferencesManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
        SecuredSharedPreferences.getPrefs(context, StringHex.toHex("AppLevelPreferences"))

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getInt(key: String): Int = preferences.getInt(key, -1)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun setValue(key: String, value: Any?) {
        val editor = preferences.edit()
        // A null value removes the key. A Long is stored as a long, which none of the getters here
        // reads. Any other type is stored as text, so a Double 1.5 becomes "1.5".
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.commit()
    }

    companion object {
        private var instance: AppLevelPreferencesManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): AppLevelPreferencesManager {
            if (instance == null) {
                instance = AppLevelPreferencesManager(ValmezaUtility.getAppContext())
            }
            return instance!!
        }
    }
}
