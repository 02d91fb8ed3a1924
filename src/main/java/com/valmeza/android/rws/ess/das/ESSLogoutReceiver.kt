/*
 * Broadcast receiver that drives logout in two steps. An IS_LOGOUT or RELOGIN broadcast clears the
 * session and sends a LAUNCH broadcast, with the same title and message, to UtilsLogoutReceiver. A
 * LAUNCH broadcast delivered here clears the session again, wipes stored URLs if a preference flag
 * is set, and then may relaunch login. Clearing the session empties default shared preferences and
 * the application's session values but keeps the registration id.
 */
package com.valmeza.android.rws.ess.das

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.text.TextUtils

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.rws.ess.commons.EssLogger
import com.valmeza.android.rws.ess.core.ESSApplication
import com.valmeza.android.rws.ess.util.AppConfig

class ESSLogoutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent is ignored, and any other action matches no branch and does nothing.
        if (intent != null) {

            when (intent.action) {

                "IS_LOGOUT", "RELOGIN" -> handleLogout(
                    intent.getStringExtra("TITLE"),
                    intent.getStringExtra("MESSAGE"),
                    context
                )
                "LAUNCH" -> {
                    clearSession(context)
                    //To clear stored urls
                    if (AppLevelPreferencesManager.getInstance()
                            .getBoolean("P100014")) {
                        UrlUtils(context).clearAll(true)
                        // The flag is reset after clearing, so stored URLs are wiped once for each
                        // time the flag is set.
                        AppLevelPreferencesManager.getInstance().setValue(
                            "P100014",
                            false
                        )
                    }
                    launchLogin(
                        intent.getStringExtra("TITLE"),
                        intent.getStringExtra("MESSAGE"),
                        context
                    )
                }
            }
        }
    }

    private fun handleLogout(title: String?, message: String?, context: Context) {
        clearSession(context)
        sendLaunchBroadcast(title, message, context)
    }

    private fun clearSession(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // The registration id is read before the clear because clearing removes it too; it is
        // written back below so it survives logout.
        val registrationID = preferences.getString("REGISTRATION_ID", "")


        // commit is synchronous, so the preferences are empty before the session values are
        // cleared.
        preferences.edit().clear().commit()

        (context.applicationContext as ESSApplication).clearSessionValues()
        AppConfig.config = null
        preferences.edit().putString("REGISTRATION_ID", registrationID).commit()

    }

    @SuppressLint("WrongConstant")
    fun launchLogin(title: String?, message: String?, context: Context) {

        EssLogger.logDebug("RSMLogoutReceiver", "launchLogin")
        // Login is relaunched only when this flag is true; the flag below is set to false in
        // either case.
        if (AppLevelPreferencesManager.getInstance().getBoolean("P10001")) {
            val launchers = RflxLaunchers(context)
            val intent =
                launchers.buildLaunchIntent(loginTarget, true)
            val session = RSPSession.getInstance()
            // Alert extras are attached only when the session is not being re-initiated and both
            // title and message are non-empty.
            if (!session.isSessionStateReInitiate) {
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    intent.putExtra("ALERT_TITLE", title)
                    intent.putExtra("ALERT_MESSAGE", message)
                }
            }

            launchers.launchAppIfExist()
        }

        AppLevelPreferencesManager.getInstance()
            .setValue("P10002", false)

    }

    private fun sendLaunchBroadcast(title: String?, message: String?, context: Context) {
        // The explicit component means only UtilsLogoutReceiver receives this LAUNCH broadcast.
        val launchLogin = Intent(context, UtilsLogoutReceiver::class.java)
        launchLogin.putExtra("TITLE", title)
        launchLogin.putExtra("MESSAGE", message)
        launchLogin.action = "LAUNCH"
        context.sendBroadcast(launchLogin)
    }

    /**
     * Reads one int preference and falls back to a second one when the first is -1; for example,
     * values -1 and 3 give 3.
     */
    private val loginTarget: Int
        get() {
            val loginTarget = AppLevelPreferencesManager.getInstance()
                .getInt("P10005")
            return if (loginTarget == -1)
                AppLevelPreferencesManager.getInstance()
                    .getInt("P10004")
            else
                loginTarget

        }
}
