/*
 * Watches a lifecycle's start and stop events. On start, if the config says login is required, it
 * clears the locked-session flag, resets the session flags and opens the login activity. On stop
 * it only logs.
 */
package com.valmeza.android.rws.ess.commons

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.valmeza.android.common.StringUtils
import com.valmeza.android.rws.ess.activity.ESSLoginActivity
import com.valmeza.android.rws.ess.util.AppConfig

/**
 * When the app comes to foreground and login is required, launch the login activity
 */
class AppLifecycleObserver constructor(private val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Log.e("App in Foreground", "App in Foreground")
        if (AppConfig.loginRequired) {
            AppConfig.sessionLocked = false
            StringUtils.resetSessionFlags()
            val intent = Intent(context, ESSLoginActivity::class.java)

            // CLEAR_TOP removes activities above an existing login screen, and NEW_TASK lets the
            // activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Log.e("App in Background", "App in Background")
    }
}
