package com.valmeza.android.logout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;

/**
 * Receives "rflx.ACTION_LOGOUT" (sent when the server answers 401) while a screen is shown and
 * hands the logout to UtilsLogoutReceiver.
 */
public class RFLXLogoutReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionTimer.stopCurrent();
        Intent logout = new Intent(context, UtilsLogoutReceiver.class);
        logout.setAction("IS_LOGOUT");
        logout.putExtra("AUTO_LOGOUT", true);
        context.sendBroadcast(logout);
    }
}
