package com.valmeza.android.account.managers.derivative

import com.valmeza.android.reflexisutils.setup.ValmezaUtility

/**
 * Reads the library's texts from the app's resources through the application context.
 */
object ResourceHandler {

    fun getStringValue(stringId: Int): String {
        return ValmezaUtility.getAppContext()?.getString(stringId) ?: ""
    }
}
