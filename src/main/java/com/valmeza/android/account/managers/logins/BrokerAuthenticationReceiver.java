/*
 * Passes session data from a broadcast to a listener. registerWithActivity listens for the
 * "INTENT_SSO_AUTHENTICATE" action. onReceive gives the "SESSION_DATA" string extra to the
 * listener when the intent's action matches the configured action, ignoring case. Unregistration
 * takes the same activity used for registration.
 */
package com.valmeza.android.account.managers.logins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Objects;

public class BrokerAuthenticationReceiver extends BroadcastReceiver {
    private String authenticateAction;
    private BrokerAuthenticatorEventListener eventListener;

    /**
     * Leaves both fields null, so onReceive ignores every broadcast.
     */
    public BrokerAuthenticationReceiver() {
    }

    public BrokerAuthenticationReceiver(String authenticateAction, BrokerAuthenticatorEventListener eventListener) {
        this.authenticateAction = authenticateAction;
        this.eventListener = eventListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (eventListener != null) {
            String action = intent.getAction();
            // An intent without an action throws NullPointerException here rather than reaching
            // the comparison.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase(authenticateAction)) {
                String sessionData = intent.getStringExtra("SESSION_DATA");
                eventListener.onAuthenticate(sessionData);
            }
        }
    }

    void registerWithActivity(Activity activity) {
        if (activity == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INTENT_SSO_AUTHENTICATE");
        // From API 33 a runtime receiver must declare whether other apps may send to it; this one
        // is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(this, intentFilter);
        }
    }

    void unregisterFromActivity(Activity activity) {
        if (activity == null) return;
        activity.unregisterReceiver(this);
    }
}
