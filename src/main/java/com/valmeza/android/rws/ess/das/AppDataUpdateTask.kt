/*
 * Runs a one-step background job. doInBackground asks the user session to allow an app-data update
 * and returns a fixed 1. onPostExecute then opens the landing flow on the main thread with an
 * empty bundle. To fit the login task interface, setValidateResp ignores its argument and
 * executeOnExecutor simply calls execute.
 */
package com.valmeza.android.rws.ess.das

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.valmeza.android.account.managers.derivative.LoginTaskInterface
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPSession

/**
 * Task to update the app specific data.
 */
class AppDataUpdateTask(private val context: Context) : AsyncTask<String, Void, Int>(), LoginTaskInterface {
    override fun doInBackground(vararg params: String): Int? {
        return updateAppData(*params)
    }

    override fun onPostExecute(integer: Int?) {
        openLanding(integer)
    }

    override fun setValidateResp(resp: ValidateResp): LoginTaskInterface {
        return this
    }

    override fun executeOnExecutor(vararg args: String) {
        execute(*args)
    }

    protected fun updateAppData(vararg params: String): Int? {
        val module = RSPSession.getInstance()
        module.allowToUpdateAppData()
        return 1
    }

    /**
     * The response value is not read; landing always opens with an empty bundle.
     */
    protected fun openLanding(response: Int?) {
        val launcher = AppLandingLauncher()
        launcher.goToLanding(context, Bundle())
    }

}
