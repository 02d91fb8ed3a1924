package com.valmeza.android.logout;

import android.content.Context;

/**
 * Looks at every server answer: a 401 means the server has ended the session, so the session's
 * idle watch ends with it.
 */
public class LogoutHandler {

    public static void handleLogoutResponse(Context context, String json, int responseCode) {
        if (responseCode == 401) {
            SessionTimer.stopCurrent();
        }
    }
}
