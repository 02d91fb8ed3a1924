/*
 * Static wrappers over android.util.Log: d and debug log at debug level, and error, logError and
 * logException each log an exception with its message and stack trace at error level.
 */
package com.valmeza.android.storepulse.util;

import android.util.Log;

/**
 * Log calls of the pulse module, handed on to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Exception e) {
        // A null message is logged as the text "null".
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logError(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
