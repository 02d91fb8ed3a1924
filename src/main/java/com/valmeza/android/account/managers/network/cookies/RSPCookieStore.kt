package com.valmeza.android.account.managers.network.cookies

import android.content.Context
import com.valmeza.android.account.managers.derivative.LibLogger

class RSPCookieStore
private constructor()
{
    /**
     * Returns the cookie store object.
     */
    var cookieStore: QuotePreservingCookieJar? = null
        private set

    /**
     * Removes all stored cookies from application store.
     */
    fun removeAll()
    {
        try
        {
            if (cookieStore != null)
                cookieStore!!.removeAll()
        }
        catch (exception: Exception) {
            // Failures while clearing are logged and not rethrown, so callers cannot tell whether
            // cookies were removed.
            LibLogger.logException("RSPCookieStore", exception)
        }

    }


    /**
     * Returns the Cookies Contain in Cookie jar.
     *
     * @return Cookie String, or "null" when no cookie store is set
     */
    val cookies: String
        get()
        {
            // When no store is set, the safe call gives null and toString() turns it into the text
            // "null" instead of throwing.
            return cookieStore?.getCookies().toString()
        }

    companion object
    {

        private var rspCookieStore: RSPCookieStore? = null
        /**
         * Gets the single instance of this store, creating it on first use.
         *
         * @param context [Context] that is passed
         * @return [RSPCookieStore]
         */
        fun getInstance(context: Context): RSPCookieStore
        {
            if(rspCookieStore == null)
            {
                rspCookieStore = RSPCookieStore()
                // The jar is built from the first caller's context; later calls return this same
                // instance and ignore their context.
                rspCookieStore!!.cookieStore = QuotePreservingCookieJar(context)
            }
            return rspCookieStore!!
        }
    }
}
