package com.valmeza.android.account.managers.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The account library's encrypted preference file of the given name: the same store as
 * reflexisutils' SecuredSharedPreferences, typed for the library's callers.
 */
class SecuredSharedPreferences private constructor(private val preferences: SharedPreferences) :
    SharedPreferences by preferences {

    companion object {
        private val instances = HashMap<String, SecuredSharedPreferences>()

        @JvmStatic
        @Synchronized
        fun getPrefs(context: Context, name: String): SecuredSharedPreferences {
            val file = com.valmeza.android.reflexisutils.datamanager.SecuredSharedPreferences
                .getPrefs(context, name, Context.MODE_PRIVATE)
            val prefs = instances[name]
            if (prefs != null && prefs.preferences === file) {
                return prefs
            }
            return SecuredSharedPreferences(file).also { instances[name] = it }
        }
    }
}
