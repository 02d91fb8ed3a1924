package com.valmeza.android.account.managers.network.cookies

import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import com.valmeza.android.account.managers.derivative.LibLogger
import okhttp3.Cookie
import java.net.URI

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
     * Stores a cookie the sign-in WebView holds, so the library's HTTP calls send it too.
     */
    fun addCookie(uri: URI, cookie: Cookie)
    {
        cookieStore?.add(uri, QuotePreservingCookieJar.HttpCookie(cookie))
    }

    /**
     * Expires every WebView cookie sent to the given URL, so the sign-in page starts without them.
     */
    fun removeWebKitDomainCookies(uri: URI)
    {
        val cookieManager = CookieManager.getInstance()
        val url = uri.toString()
        val cookies = cookieManager.getCookie(url)
        if (!TextUtils.isEmpty(cookies))
        {
            val labels = (uri.host ?: "").split(".").filter { it.isNotEmpty() }
            val domains = listOf("") + labels.indices.map { "; Domain=" + labels.drop(it).joinToString(".") }
            val segments = (uri.path ?: "").split("/").filter { it.isNotEmpty() }
            val paths = listOf("") + (0..segments.size).map { "; Path=/" + segments.take(it).joinToString("/") }
            for (cookie in cookies.split(";"))
            {
                val name = cookie.split("=")[0].trim()
                if (name.isNotEmpty())
                {
                    for (domain in domains)
                    {
                        for (path in paths)
                        {
                            cookieManager.setCookie(url, "$name=; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT$domain$path")
                        }
                    }
                }
            }
            cookieManager.flush()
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
