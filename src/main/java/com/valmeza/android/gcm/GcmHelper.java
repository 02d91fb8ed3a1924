package com.valmeza.android.gcm;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Push notification housekeeping.
 */
public class GcmHelper {

    /** The app is in front again: the notifications it posted are cleared. */
    public static void onAppResumed(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
