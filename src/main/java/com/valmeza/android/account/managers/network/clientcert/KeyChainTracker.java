package com.valmeza.android.account.managers.network.clientcert;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

/**
 * Remembers the client certificate (KeyChain alias) the user picked for the sign-in page, with
 * its validity dates. A newly picked or reused alias is on trial until the page loads; an error
 * during the trial forgets it, so the user is asked again.
 */
public class KeyChainTracker {

    private static final String PREFS = "KeyChainTracker";
    private static final String ALIAS = "alias";
    private static final String NOT_BEFORE = "notBefore";
    private static final String NOT_AFTER = "notAfter";

    private final SharedPreferences preferences;
    private boolean testing = false;

    public KeyChainTracker(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAlias() {
        return preferences.getString(ALIAS, null);
    }

    /**
     * An alias is stored and today lies within its certificate's validity.
     */
    public boolean aliasIsValid() {
        if (TextUtils.isEmpty(getAlias())) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= preferences.getLong(NOT_BEFORE, Long.MIN_VALUE) && now <= preferences.getLong(NOT_AFTER, Long.MAX_VALUE);
    }

    public synchronized void testExistingAlias() {
        testing = true;
    }

    public synchronized void testNewAlias(String alias, Date notBefore, Date notAfter) {
        preferences.edit().putString(ALIAS, alias).putLong(NOT_BEFORE, notBefore.getTime())
                .putLong(NOT_AFTER, notAfter.getTime()).apply();
        testing = true;
    }

    public synchronized void receivedError() {
        if (testing) {
            testing = false;
            preferences.edit().clear().apply();
        }
    }

    public synchronized void pageFinished() {
        testing = false;
    }
}
