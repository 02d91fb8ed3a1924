package com.valmeza.android.account.managers.qrcodeproject.workers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.qrcodeproject.models.QRResultModel;

/**
 * The screen waiting for DeviceRegisterTask.
 */
public interface DeviceRegisterCallBack {

    Context getContext();

    void onPreExecute();

    /**
     * @param result         the registration server's answer, or null when it could not be reached
     * @param isInitialSetUp true for a first registration, false for a registration again
     */
    void onPostExecute(@Nullable QRResultModel result, boolean isInitialSetUp);
}
