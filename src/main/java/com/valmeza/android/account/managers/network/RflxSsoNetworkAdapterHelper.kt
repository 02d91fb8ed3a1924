package com.valmeza.android.account.managers.network

import android.content.Context

import okhttp3.Interceptor

/**
 * What a caller of RflxSsoNetworkAdapter supplies: the converter of its responses, the interceptor
 * of its requests and the headers that interceptor adds.
 */
abstract class RflxSsoNetworkAdapterHelper(val context: Context) {

    abstract fun getGsonConverter(): RflxGsonConverter

    abstract fun getRequestInterceptor(): Interceptor?

    open val headers: HashMap<String, String>?
        get() = null
}
