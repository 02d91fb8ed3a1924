package com.valmeza.android.account.managers.derivative;

import android.content.Context;
import android.os.Bundle;

import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads an app module into the account library: its menu entries, its default server values and
 * the context it runs in.
 */
public abstract class ModuleContextLoader {

    private AtomicReference<Context> contextWrapper;

    public abstract ArrayList<AppModel> getAppModelList();

    public abstract void loadModule(Context context, Bundle bundle);

    /**
     * Records the module (product id) being loaded under "P10004" and applies its default server
     * values.
     */
    public void initialization(Context context, int mode) {
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10004", mode);
        setDefaultServerUrl();
    }

    protected void setDefaultServerUrl() {
    }

    public Context getContext() {
        return contextWrapper != null ? contextWrapper.get() : null;
    }

    public void setContextWrapper(AtomicReference<Context> contextWrapper) {
        this.contextWrapper = contextWrapper;
    }
}
