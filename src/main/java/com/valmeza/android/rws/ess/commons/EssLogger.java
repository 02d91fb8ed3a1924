/*
 * Writes the app's log lines to a log4j file logger, which is configured once from app resources
 * when the class is first used. The configuration covers the file path under the external cache's
 * ESS folder, the level, the appender, the pattern, rolling limits and flushing. Each logging
 * method sends its text to that logger as "tag: message". If the logger could not be built, the
 * text goes to Android's debug log instead, and a null or empty input is logged as the literal
 * "error". storeLogFilePaths gathers whichever log files exist and saves their paths as one
 * preference value, so it depends on the same file name and folder that createLogger uses.
 */
package com.valmeza.android.rws.ess.commons;

import android.util.Log;

import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class EssLogger {

    /**
     * Evaluates to "$EssLogger$". It tags only this class's own failures; the public methods take
     * the caller's tag.
     */
    private static final String logTag = "$" + EssLogger.class.getSimpleName() + "$";

    /**
     * Built during static initialization. If createLogger throws, the field stays null for the
     * life of the process and every method falls back to Log.d.
     */
    private static Logger logger = createLogger(EssLogger.class);


    /**
     * The file settings apply only when the application singleton already exists. Otherwise log4j
     * is left unconfigured, but a logger named after the class is still returned, so the field is
     * not null.
     */
    private static Logger createLogger(Class className) {
        try {
            LogConfigurator builder = new LogConfigurator();

            if (ESSApplication.getInstance() != null) {
                builder.setFileName(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name));
                // Maps the LEVEL resource to a log4j level: 1 ALL, 2 DEBUG, 3 ERROR, 4 FATAL, 5
                // INFO, 6 TRACE, 7 WARN, and any other value ALL. Each branch sets the same level
                // on the root logger and on the logger named by SET_LEVEL.
                switch (ESSApplication.getInstance().getResources().getInteger(R.integer.LEVEL)) {
                    case 1:
                        builder.setRootLevel(Level.ALL);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.ALL);
                        break;
                    case 2:
                        builder.setRootLevel(Level.DEBUG);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.DEBUG);
                        break;
                    case 3:
                        builder.setRootLevel(Level.ERROR);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.ERROR);
                        break;
                    case 4:
                        builder.setRootLevel(Level.FATAL);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.FATAL);
                        break;
                    case 5:
                        builder.setRootLevel(Level.INFO);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.INFO);
                        break;
                    case 6:
                        builder.setRootLevel(Level.TRACE);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.TRACE);
                        break;
                    case 7:
                        builder.setRootLevel(Level.WARN);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.WARN);
                        break;
                    default:
                        builder.setRootLevel(Level.ALL);
                        builder.setLevel(ESSApplication.getInstance().getResources().getString(R.string.SET_LEVEL), Level.ALL);
                        break;
                }
                builder.setUseFileAppender(ESSApplication.getInstance().getResources().getBoolean(R.bool.FILE_APPENDER));

                builder.setFilePattern(ESSApplication.getInstance().getResources().getString(R.string.PATTERN));
                // Integer.valueOf and Long.valueOf throw NumberFormatException on a non-numeric
                // resource string. That lands in the catch below and leaves the logger null.
                builder.setMaxBackupSize(Integer.valueOf(ESSApplication.getInstance().getResources().getString(R.string.MAX_BACK_UP_LIMIT)));
                // The maximum size is FILE_LIMIT × FILE_SIZE × FILE_SIZE. For example, 5 and 1024
                // give 5 × 1024 × 1024 = 5,242,880 bytes before the file rolls over.
                builder.setMaxFileSize(Long.valueOf(Long.valueOf(ESSApplication.getInstance().getResources().getString(R.string.FILE_LIMIT)) * Long.valueOf(ESSApplication.getInstance().getResources().getString(R.string.FILE_SIZE)) * Long.valueOf(ESSApplication.getInstance().getResources().getString(R.string.FILE_SIZE))));
                builder.setImmediateFlush(ESSApplication.getInstance().getResources().getBoolean(R.bool.IMMEDIATE_FLUSH));

                // Must follow every setter, because only this call applies the collected settings
                // to log4j.
                builder.configure();
            }
            return Logger.getLogger(className);
        } catch (Exception e) {
            // A failure is reported only to stderr and Android's log. The null return makes all
            // later logging fall back to Log.d.
            e.printStackTrace();
            Log.d(logTag, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Renders the full trace, including causes, through a PrintWriter into a StringWriter. It
     * returns "" if rendering itself fails.
     */
    private static String stackTraceToString(Exception e) {
        String stackTrace = "";
        try {
            final StringWriter writer = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            stackTrace = writer.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stackTrace;
    }


    /**
     * Logs the exception's stack trace at warn level. The fallback path uses Log.d, so on Android
     * the level becomes debug. Every exception is caught here, so logging never throws into the
     * caller.
     */
    public static void logWarning(final String logTag, Exception exception) {
        try {
            if (exception != null) {
                if (logger != null) {
                    logger.warn((Object) (logTag + ": " + stackTraceToString(exception)));

                } else {
                    Log.d(logTag, stackTraceToString(exception));
                }
            } else {
                if (logger != null) {
                    logger.warn((Object) (logTag + ": error"));

                } else {
                    Log.d(logTag, "error");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as the exception overload. A null or empty message logs "error" rather than the
     * blank text.
     */
    public static void logWarning(final String logTag, String errorMessage) {
        try {
            if (!StringUtils.isNullOrEmpty(errorMessage)) {
                if (logger != null) {
                    logger.warn((Object) (logTag + ": " + errorMessage));

                } else {
                    Log.d(logTag, errorMessage);
                }
            } else {
                if (logger != null) {
                    logger.warn((Object) (logTag + ": error"));

                } else {
                    Log.d(logTag, "error");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug-level counterpart of the string logWarning, with the same "error" substitution for
     * null or empty text.
     */
    public static void logDebug(final String logTag, String errorMessage) {
        try {
            if (!StringUtils.isNullOrEmpty(errorMessage)) {
                if (logger != null) {
                    logger.debug(logTag + ": " + errorMessage);

                } else {
                    Log.d(logTag, errorMessage);
                }
            } else {
                if (logger != null) {
                    logger.debug(logTag + ": error");

                } else {
                    Log.d(logTag, "error");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the exception's stack trace at debug level; a null exception logs "error".
     */
    public static void logDebug(final String logTag, Exception exception) {
        logDebug(logTag, exception != null ? stackTraceToString(exception) : null);
    }

    /**
     * Error level goes only to the log4j file. Without a logger the trace is written with Log.d,
     * not Log.e.
     */
    public static void logError(final String logTag, Exception exception) {
        try {
            if (exception != null) {
                if (logger != null) {
                    logger.error(logTag + ": " + stackTraceToString(exception));
                } else {
                    Log.d(logTag, stackTraceToString(exception));
                }
            } else {
                if (logger != null) {
                    logger.error(logTag + ": error");

                } else {
                    Log.d(logTag, "error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the current log file and then the rolled files ".1" and ".2", in that order. No other
     * rolled files are included. The existing paths are joined with no separator: if only the base
     * and ".1" files exist, the value is the base path immediately followed by the base path plus
     * ".1". An empty string is stored when none exist.
     */
    public static void storeLogFilePaths() {
        try {

            ArrayList<String> logFilesList = new ArrayList<>();
            if (new File(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name)).exists()) {
                logFilesList.add(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name));
            }
            if (new File(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".1").exists()) {
                logFilesList.add(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".1");
            }
            if (new File(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".2").exists()) {
                logFilesList.add(ESSApplication.getInstance().getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".2");
            }
            String logFilesPath = "";
            if (logFilesList.size() > 0) {
                for (String str : logFilesList) {
                    logFilesPath = logFilesPath + str;
                }
            }

            // Overwrites the preference under key "P100098" on every call, including with "".
            AppLevelPreferencesManager.Companion.getInstance().setValue("P100098", logFilesPath);
        } catch (Exception exception) {
            // A missing application instance or cache directory raises an exception, which ends up
            // here and is logged as a warning rather than thrown.
            logWarning(logTag, exception);
        }
    }
}
