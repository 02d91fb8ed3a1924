package com.valmeza.android.account.managers.derivative;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * The app's task that takes over once the sign-in has been validated.
 */
public interface LoginTaskInterface {

    LoginTaskInterface setValidateResp(ValidateResp resp);

    void executeOnExecutor(String... args);
}
