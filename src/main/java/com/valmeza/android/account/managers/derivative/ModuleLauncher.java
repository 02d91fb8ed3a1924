package com.valmeza.android.account.managers.derivative;

import android.content.Context;
import android.os.Bundle;

import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

/**
 * Opens an app module's landing screen once the user is signed in.
 */
public abstract class ModuleLauncher {

    public void initializeAppLocalData(Context context) {
    }

    public void goToLanding(Context context, Bundle landingArg) {
        goToLanding(context, landingArg, false);
    }

    /**
     * Prepares the module's local data and records that the module is open; subclasses then start
     * their landing screen.
     */
    public void goToLanding(Context context, Bundle landingArg, boolean autoLogin) {
        initializeAppLocalData(context);
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10002", true);
    }
}
