package com.valmeza.android.components;

import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the apps' Application: the process-wide instance and the event bus the screens share.
 */
public class AppComponent extends Application {

    private static AppComponent instance;

    public AppComponent() {
        instance = this;
    }

    public static AppComponent getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public EventBus getBus() {
        return EventBus.getDefault();
    }
}
