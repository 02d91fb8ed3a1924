/*
 * Runs one thread per session that wakes every ten seconds and compares the time since the last
 * reported activity with the time-out, then broadcasts the auto-logout once that time is exceeded.
 * A static current slot holds the running watch. Starting a new watch stops the previous one, and
 * both stopCurrent and the thread's own exit clear the slot. Callers must keep reporting
 * interaction through setActivityTime, otherwise the session expires.
 */
package com.valmeza.android.logout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;

/**
 * The session's idle watch: when no user interaction has been reported through setActivityTime
 * for the session time-out (the sign-in's sessionTimeOut, in minutes; 30 when it gives none),
 * the user is logged out through UtilsLogoutReceiver.
 */
public class SessionTimer extends Thread {

    static final long DEFAULT_TIMEOUT_MINUTES = 30;
    private static final long CHECK_INTERVAL_MILLIS = 10000;
    private static SessionTimer current;

    private final Context context;
    private volatile long activityTime = System.currentTimeMillis();
    private volatile boolean stopped;

    public SessionTimer(Context context) {
        super("SessionTimer");
        // Holding the application context keeps the thread from holding an activity alive.
        this.context = context.getApplicationContext();
        setDaemon(true);
    }

    public void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    @Override
    public synchronized void start() {
        // This is the same class lock that stopCurrent and run take, so replacing current cannot
        // interleave with clearing it.
        synchronized (SessionTimer.class) {
            if (current != null) {
                current.stopTimer();
            }
            current = this;
        }
        super.start();
    }

    /** Ends the running session's idle watch, if any. */
    public static synchronized void stopCurrent() {
        if (current != null) {
            current.stopTimer();
            current = null;
        }
    }

    void stopTimer() {
        stopped = true;
        // The interrupt wakes the thread from its sleep, so it exits at once instead of at the
        // next ten-second check.
        interrupt();
    }

    static long timeoutMillis() {
        long minutes = DEFAULT_TIMEOUT_MINUTES;
        try {
            RSPUserData userData = RSPSession.getInstance().getUserData();
            String timeout = userData == null || userData.getUserInfo() == null ? null : userData.getUserInfo().getSessionTimeOut();
            // A missing, blank, unparsable or non-positive value keeps the 30-minute default. For
            // example, "15" gives 15 * 60000 = 900000 ms.
            if (!TextUtils.isEmpty(timeout) && Long.parseLong(timeout.trim()) > 0) {
                minutes = Long.parseLong(timeout.trim());
            }
        } catch (Exception e) {
            minutes = DEFAULT_TIMEOUT_MINUTES;
        }
        return minutes * 60000;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                if (System.currentTimeMillis() - activityTime > timeoutMillis()) {
                    stopped = true;
                    Intent logout = new Intent(context, UtilsLogoutReceiver.class);
                    logout.setAction("IS_LOGOUT");
                    logout.putExtra("AUTO_LOGOUT", true);
                    context.sendBroadcast(logout);
                    break;
                }
                Thread.sleep(CHECK_INTERVAL_MILLIS);
            }
        } catch (InterruptedException e) {
            // stopped
        }
        synchronized (SessionTimer.class) {
            // Clears the slot only if a newer timer has not already taken it.
            if (current == this) {
                current = null;
            }
        }
    }
}
