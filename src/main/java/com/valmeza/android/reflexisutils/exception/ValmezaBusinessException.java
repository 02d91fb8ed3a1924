/*
 * A checked exception for business-rule failures, with one constructor for each Exception
 * constructor; each passes its arguments straight to the superclass.
 */
package com.valmeza.android.reflexisutils.exception;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * This exception class is used for throwing the business exception when any unexpected business scenario occurs
 */
public class ValmezaBusinessException extends Exception {

    public ValmezaBusinessException() {
        super();
    }

    public ValmezaBusinessException(String message) {
        super(message);
    }

    public ValmezaBusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValmezaBusinessException(Throwable cause) {
        super(cause);
    }

    /**
     * Passes the suppression and stack-trace flags to the matching Exception constructor, and the
     * annotation limits it to API level N and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected ValmezaBusinessException(String message, Throwable cause,
                                        boolean enableSuppression,
                                        boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
