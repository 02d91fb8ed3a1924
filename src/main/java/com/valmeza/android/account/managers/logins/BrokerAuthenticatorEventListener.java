/*
 * Callback that receives the session data string delivered by the broadcast receiver.
 */
package com.valmeza.android.account.managers.logins;

public interface BrokerAuthenticatorEventListener {
    void onAuthenticate(String sessionData);
}
