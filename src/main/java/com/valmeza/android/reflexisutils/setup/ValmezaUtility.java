package com.valmeza.android.reflexisutils.setup;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds the application context for the library classes (logger, data and network managers).
 * The app calls {@link #init(Context)} once from its Application.onCreate.
 */
public class ValmezaUtility {

    private static Context appContext;

    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
