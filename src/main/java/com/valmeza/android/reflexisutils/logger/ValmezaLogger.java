package com.valmeza.android.reflexisutils.logger;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.valmeza.android.reflexisutils.R;
import com.valmeza.android.reflexisutils.setup.ValmezaUtility;
import com.valmeza.android.reflexisutils.setup.RfxLoggerConfig;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wrapper class around {@link Logger} which is based on Log4j
 * <br/>
 * It uses configuration present in the resources
 * <br/> <br/>
 * Set flag in {@link RfxLoggerConfig} class, centralized flag to control individual Log
 * being printed or not.
 */

public class ValmezaLogger {

    private static String logFileName = "logFile.log";

    /**
     * Created and configure a logger pointed to given class
     * @param clazz class from which this method is called
     * @return {@link Logger} logger with configuration set in resources
     */
    public static Logger getLogger(Class clazz) {
        LogConfigurator logConfigurator = new LogConfigurator();
        //set file path
        if (ValmezaUtility.getAppContext().getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Object path = ValmezaUtility.getAppContext().getExternalCacheDir();
                assert path != null;
                logConfigurator.setFileName(path.toString() + File.separator + getAppNameForLogFile());
            } else {
                logConfigurator.setFileName(ValmezaUtility.getAppContext().getExternalCacheDir().toString() + File.separator + getAppNameForLogFile());
            }
        }
        //set Logging Level
        switch (ValmezaUtility.getAppContext().getResources().getInteger(R.integer.LEVEL)) {
            case 1:
                logConfigurator.setRootLevel(Level.ALL);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.ALL);
                break;
            case 2:
                logConfigurator.setRootLevel(Level.DEBUG);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.DEBUG);
                break;
            case 3:
                logConfigurator.setRootLevel(Level.ERROR);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.ERROR);
                break;
            case 4:
                logConfigurator.setRootLevel(Level.FATAL);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.FATAL);
                break;
            case 5:
                logConfigurator.setRootLevel(Level.INFO);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.INFO);
                break;
            case 6:
                logConfigurator.setRootLevel(Level.TRACE);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.TRACE);
                break;
            case 7:
                logConfigurator.setRootLevel(Level.WARN);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.WARN);
                break;
            default:
                logConfigurator.setRootLevel(Level.ALL);
                logConfigurator.setLevel(ValmezaUtility.getAppContext().getResources().getString(R.string.SET_LEVEL), Level.ALL);
                break;
        }

        //set file and console logging
        logConfigurator.setUseFileAppender(RfxLoggerConfig.getInstance().isSaveLogsToFile());
        logConfigurator.setUseLogCatAppender(RfxLoggerConfig.getInstance().isPrintLogsToConsole());

        //set log pattern
        logConfigurator.setFilePattern(ValmezaUtility.getAppContext().getResources().getString(R.string.PATTERN));

        //set backup count and file size
        logConfigurator.setMaxBackupSize(Integer.valueOf(ValmezaUtility.getAppContext().getResources().getString(R.string.MAX_BACK_UP_LIMIT)));
        logConfigurator.setMaxFileSize(Long.valueOf(ValmezaUtility.getAppContext().getResources().getString(R.string.FILE_LIMIT)) * Long.valueOf(ValmezaUtility.getAppContext().getResources().getString(R.string.FILE_SIZE)) * Long.valueOf(ValmezaUtility.getAppContext().getResources().getString(R.string.FILE_SIZE)));

        //set flag
        logConfigurator.setImmediateFlush(ValmezaUtility.getAppContext().getResources().getBoolean(R.bool.IMMEDIATE_FLUSH));

        logConfigurator.configure();

        return Logger.getLogger(clazz);
    }

    //helper method to convert exception to string
    private static String getStackTraceAsString(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    //logging with logger with caller's class
    private static Logger logger = ValmezaLogger.getLogger(ValmezaLogger.class);

    /**
     * Logger debug method to print any string logs
     * @param tag identifier for caller method
     * @param message main log message
     */
    public static void debug(String tag, String message) {
        logger.debug(tag + ": " + message);
    }

    /**
     * Logger error method to print exception
     * @param tag identifier for caller method
     * @param e main exception/error instance
     */
    public static void error(String tag, Exception e) {
        logger.error(tag + ": " + getStackTraceAsString(e));
    }

    /**
     * Logger fatal method to print any string logs
     * @param tag identifier for caller method
     * @param message main log message
     */
    public static void fatal(String tag, String message) {
        logger.fatal(tag + ": " + message);
    }

    /**
     * Logger info method to print any string logs
     * @param tag identifier for caller method
     * @param message main log message
     */
    public static void info(String tag, String message) {
        logger.info(tag + ": " + message);
    }

    /**
     * Logger trace method to print any string logs
     * @param tag identifier for caller method
     * @param message main log message
     */
    public static void trace(String tag, String message) {
        logger.trace(tag + ": " + message);
    }

    /**
     * Logger warn method to print any string logs
     * @param tag identifier for caller method
     * @param message main log message
     */
    public static void warn(String tag, String message) {
        logger.warn(tag + ": " + message);
    }

    /**
     * To get uri of log file generated as per configuration
     * @return log file uri for in application cache directory
     */
    @Nullable
    public static Uri getLogFileURI() {
        File cacheDir = ValmezaUtility.getAppContext().getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String path = cacheDir.toString() + File.separator + getAppNameForLogFile();
        File file = new File(path);
        return FileProvider.getUriForFile(ValmezaUtility.getAppContext(), ValmezaUtility.getAppContext().getPackageName() + ".provider", file);
    }

    /**
     * Get name of the file from application label
     * @return {@link String} representing name of log file
     */
    public static String getAppNameForLogFile() {
        PackageManager packageManager = ValmezaUtility.getAppContext().getPackageManager();
        String fileName = logFileName;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ValmezaUtility.getAppContext().getApplicationInfo().packageName, 0);
            final String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            fileName = appName.replaceAll(" ", "");
            fileName = fileName + ".log";
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return fileName;

    }
}
