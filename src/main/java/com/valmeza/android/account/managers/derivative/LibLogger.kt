package com.valmeza.android.account.managers.derivative

import android.util.Log

/**
 * The account library's log: debug, error and exception lines go to the platform log under the
 * caller's tag.
 */
object LibLogger {

    fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "null")
    }

    fun e(tag: String?, message: String?) {
        Log.e(tag, message ?: "null")
    }

    fun logException(tag: String?, exception: Throwable?) {
        Log.e(tag, exception?.message ?: "exception", exception)
    }
}
