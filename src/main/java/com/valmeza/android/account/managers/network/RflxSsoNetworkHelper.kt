/*
 * Provides the SSO network settings: a Gson converter factory and a request interceptor, both
 * pointing back to this helper, plus the header map that the interceptor adds to requests.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.account.managers.models.usersession.RSPSession

import okhttp3.Interceptor

class RflxSsoNetworkHelper(context: Context, var referUrl: String) : RflxSsoNetworkAdapterHelper(context) {
    override fun getGsonConverter(): RflxGsonConverter {
        return RflxSsoGsonFactory(context, this)
    }

    override fun getRequestInterceptor(): Interceptor? {
        return RflxSsoRequestInterceptor(context, this)
    }

    override val headers: HashMap<String, String>
        get() = HashMap<String, String>().apply {
            put("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken())
            put("X-valmeza-originating-platform", "mobile-app-android")
            put("authToken", RSPSession.getInstance().getAuthToken())
            if (!TextUtils.isEmpty(referUrl)) {
                put("Referer", referUrl)
            }
        }
}
