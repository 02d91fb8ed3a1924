package com.valmeza.android.reflexisutils.setup;

/**
 * Centralized flags telling {@link com.valmeza.android.reflexisutils.logger.ValmezaLogger} where logs go
 * and {@link com.valmeza.android.reflexisutils.networkmanager.RfxNetworkManager} which parts of a server
 * call are logged. Session ids, auth tokens, headers and response bodies stay out of the logs.
 */
public class RfxLoggerConfig {

    private static RfxLoggerConfig instance;

    private boolean saveLogsToFile = true;
    private boolean printLogsToConsole = true;
    private boolean serverCallLogging = true;
    private boolean serverResponseLogging = false;
    private boolean requestHeaderLogging = false;
    private boolean jsessionIdLogging = false;
    private boolean authTockenLogging = false;

    private RfxLoggerConfig() {
    }

    public static synchronized RfxLoggerConfig getInstance() {
        if (instance == null) {
            instance = new RfxLoggerConfig();
        }
        return instance;
    }

    public boolean isSaveLogsToFile() {
        return saveLogsToFile;
    }

    public boolean isPrintLogsToConsole() {
        return printLogsToConsole;
    }

    public boolean isServerCallLogging() {
        return serverCallLogging;
    }

    public boolean isServerResponseLogging() {
        return serverResponseLogging;
    }

    public boolean isRequestHeaderLogging() {
        return requestHeaderLogging;
    }

    public boolean isJsessionIdLogging() {
        return jsessionIdLogging;
    }

    public boolean isAuthTockenLogging() {
        return authTockenLogging;
    }
}
