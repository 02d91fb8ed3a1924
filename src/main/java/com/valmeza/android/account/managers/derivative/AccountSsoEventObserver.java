package com.valmeza.android.account.managers.derivative;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.validators.AccountValidator;

/**
 * Watches the app coming to the foreground: a signed-in session whose token has expired in the
 * meantime is logged out through UtilsLogoutReceiver.
 */
public class AccountSsoEventObserver implements LifecycleObserver {

    protected final Context context;
    private Boolean onCreateCalled = Boolean.FALSE;

    public AccountSsoEventObserver(Context context) {
        this.context = context;
    }

    /**
     * Opens the session store and hands back the observer to register with the process lifecycle.
     */
    public LifecycleObserver initialization() {
        RFLXSession.getInstance().createPreferences(context);
        return this;
    }

    public Boolean getOnCreateCalled() {
        return onCreateCalled;
    }

    public void setOnCreateCalled(Boolean onCreateCalled) {
        this.onCreateCalled = onCreateCalled;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        if (!Boolean.TRUE.equals(onCreateCalled) && !TextUtils.isEmpty(RSPSession.getInstance().getAuthToken())
                && TextUtils.isEmpty(new AccountValidator(context).fetchFetchAuthToken())) {
            Intent intent = new Intent(context, UtilsLogoutReceiver.class);
            intent.setAction("IS_LOGOUT");
            context.sendBroadcast(intent);
        }
    }
}
