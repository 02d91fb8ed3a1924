package com.valmeza.android.account.managers.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Small device and app helpers of the account screens.
 */
class AccountUtils {

    /**
     * The app's version name, or "" when the package manager does not know it.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True on a large or extra-large screen.
     */
    fun isTab(context: Context): Boolean {
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    companion object {
        /**
         * Screens of the library follow the system's day/night setting.
         */
        @JvmStatic
        fun initNightModeDefaults(context: Context) {
            if (context is AppCompatActivity) {
                context.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }
    }
}
