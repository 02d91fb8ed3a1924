/*
 * Dispatches the library's broadcasts by action. IS_LOGOUT and RELOGIN start
 * LogoutReceiverActivity in a fresh task, carrying TITLE, MESSAGE and AUTO_LOGOUT. LAUNCH restarts
 * the app's launcher activity, passing the alert as ALERT_TITLE and ALERT_MESSAGE, which
 * LoginPresenter forwards to the sign-in page. Null intents, intents without an action, and
 * unknown actions do nothing.
 */
package com.valmeza.android.account.managers.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;

/**
 * The library's logout: "IS_LOGOUT" (and "RELOGIN") open the logout screen, which ends the session
 * and offers to sign in again; "LAUNCH" opens the app's start screen again (the sign-in), with the
 * TITLE and MESSAGE to show as an alert there.
 */
public class UtilsLogoutReceiver extends BroadcastReceiver {

    private static final String TAG = UtilsLogoutReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // RFLXSession's preferences are set up from the receiver's context before either branch
        // runs.
        RFLXSession.getInstance().createPreferences(context);
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        LibLogger.INSTANCE.d(TAG, "onReceive " + intent.getAction());
        switch (intent.getAction()) {
            case "IS_LOGOUT":
            case "RELOGIN": {
                Intent logout = new Intent(context, LogoutReceiverActivity.class);
                // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK;
                // together with CLEAR_TASK, the app's existing activities are removed, so the new
                // screen stands alone in its task.
                logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                logout.putExtra("TITLE", title);
                logout.putExtra("MESSAGE", message);
                logout.putExtra("AUTO_LOGOUT", intent.getBooleanExtra("AUTO_LOGOUT", false));
                context.startActivity(logout);
                break;
            }
            case "LAUNCH": {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // The package manager returns null when the app has no launcher activity; then
                // nothing is started.
                if (launch == null) {
                    return;
                }
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The alert is added only when both title and message are non-empty; otherwise the
                // start screen opens without one.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    launch.putExtra("ALERT_TITLE", title);
                    launch.putExtra("ALERT_MESSAGE", message);
                }
                context.startActivity(launch);
                break;
            }
            default:
                break;
        }
    }
}
