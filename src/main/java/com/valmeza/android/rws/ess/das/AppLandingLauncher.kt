/*
 * Landing step that runs after the base launcher's landing. It takes a language code and an auth
 * token from the RFLX session when that session's token is non-empty, and from the RSP session
 * otherwise. It saves the code in secured preferences under two keys and stores the token in the
 * application's session values. It then starts the login activity.
 */
package com.valmeza.android.rws.ess.das

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valmeza.android.account.managers.derivative.ModuleLauncher
import com.valmeza.android.account.managers.models.usersession.RFLXSession
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.common.StringUtils
import com.valmeza.android.rws.ess.activity.ESSLoginActivity
import com.valmeza.android.rws.ess.core.ESSApplication
import com.valmeza.android.rws.ess.core.SessionKey
import com.reflexisinc.dasess4110.R

class AppLandingLauncher : ModuleLauncher() {
    override fun initializeAppLocalData(context: Context) {
    }

    override fun goToLanding(context: Context, landingArg: Bundle) {
        // The two-argument form always passes autoLogin as false.
        goToLanding(context, landingArg, false)
    }

    override fun goToLanding(context: Context, landingArg: Bundle, autoLogin: Boolean) {
        super.goToLanding(context, landingArg, autoLogin)


        val application = context.applicationContext as ESSApplication
        val essApplication = ESSApplication.getAppInstance()
        val securedPreferences = essApplication.getSecuredPreferences()
        val securedPreferencesEditor = securedPreferences.edit()
        // This default is kept when the chosen session's language code is null or empty; for
        // example, an empty code still saves "en_US".
        var langCode: String? = "en_US"

        // The token's string form is checked for non-zero length, and the result decides which
        // session supplies the code and the token.
        if (RFLXSession.getInstance().getAuthToken().toString().length > 0) {

            if (!StringUtils.isNullOrEmpty(RFLXSession.getInstance().getLangCode())) {
                langCode = RFLXSession.getInstance().getLangCode()
            }

            securedPreferencesEditor.putString("SELECTED_LANG_CODE", langCode)

            // The same code is also stored under a key taken from a string resource, so readers of
            // either key get the same value.
            securedPreferencesEditor.putString(
                context.resources.getString(
                    R.string.AppLanguageCode
                ), langCode
            )

            // commit writes synchronously, so both keys are saved before the activity is started
            // below.
            securedPreferencesEditor.commit()

            application.setValue(
                SessionKey.AUTH_TOKEN,
                RFLXSession.getInstance().getAuthToken()
            )

        } else {
            if (!StringUtils.isNullOrEmpty(RSPSession.getInstance().getLangCode())) {
                langCode = RSPSession.getInstance().getLangCode()
            }
            securedPreferencesEditor.putString("SELECTED_LANG_CODE", langCode)

            securedPreferencesEditor.putString(
                context.resources.getString(
                    R.string.AppLanguageCode
                ), langCode
            )

            securedPreferencesEditor.commit()

            application.setValue(SessionKey.AUTH_TOKEN, RSPSession.getInstance().getAuthToken())

        }


        // No extras are added; the saved preferences and session values carry the state forward.
        val intent = Intent(context, ESSLoginActivity::class.java)

        context.startActivity(intent)
    }
}
