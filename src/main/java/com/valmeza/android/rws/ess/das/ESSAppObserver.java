/*
 * Extends the SSO event observer so that initialization marks onCreate as called, and each
 * foreground event clears that mark after the superclass has handled the event.
 */
package com.valmeza.android.rws.ess.das;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.valmeza.android.account.managers.derivative.AccountSsoEventObserver;

public class ESSAppObserver extends AccountSsoEventObserver {

    public ESSAppObserver(Context context) {
        super(context);
    }

    @Override
    public LifecycleObserver initialization() {
        super.initialization();
        // Returns this observer, so the caller registers the same instance whose flag was just set
        // to true.
        return markOnCreateCalled(Boolean.TRUE);
    }

    private LifecycleObserver markOnCreateCalled(Boolean on) {
        setOnCreateCalled(on);
        return this;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Runs after super.onForeground(), so the superclass still sees the flag as true while it
        // handles the foreground event.
        markOnCreateCalled(Boolean.FALSE);
    }
}
