/*
 * Adds the helper's headers to every outgoing request, skipping null or empty values.
 */
package com.valmeza.android.account.managers.network

import android.content.Context
import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Response

internal class RflxSsoRequestInterceptor(val context: Context, val helper: RflxSsoNetworkAdapterHelper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val headers = helper.headers
        if (headers != null) {
            for (key in headers.keys) {
                val value = headers[key]
                if (!TextUtils.isEmpty(value)) {
                    // addHeader appends, so if the request already has a header with this name,
                    // that value is kept and a second one is added.
                    builder.addHeader(key, value!!)
                }
            }
        }
        return chain.proceed(builder.build())
    }
}
