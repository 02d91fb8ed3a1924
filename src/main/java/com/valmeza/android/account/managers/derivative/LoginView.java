package com.valmeza.android.account.managers.derivative;

import android.app.Activity;

/**
 * The app screen that starts the sign-in through LoginPresenter.
 */
public interface LoginView {

    LoginTaskInterface getLoginTask();

    void hideProgress();

    void showProgress();

    void showNativeLogin();

    Activity getActivityView();
}
