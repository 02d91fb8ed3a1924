package com.valmeza.android.account.managers.logins;

import android.content.Context;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * The screen waiting for RflxKernelLoginTask.
 */
public interface RflxKernelLoginTaskCallBack {

    Context getContext();

    void onPreExecute();

    /**
     * @param result the server's answer, or null when the server could not be reached
     */
    void onPostExecute(ValidateResp result);
}
