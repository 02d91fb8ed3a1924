/*
 * Builds Retrofit services over a newly configured OkHttp client and runs blocking POST calls
 * through them. Each createService call makes a new Retrofit and a new OkHttpClient, taking the
 * converter and header interceptor from the helper passed in, while cookies and the log level come
 * from app-wide singletons. The two post methods wrap a string body in the given content type and
 * call execute(), which blocks the calling thread until the response arrives.
 */
package com.valmeza.android.account.managers.network

import android.content.Context

import com.valmeza.android.account.managers.models.login.ProviderModelResponse
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.network.services.RflxSsoAuthService
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.CookieJar
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit

class RflxSsoNetworkAdapter {
    /**
     * @param serviceClass   API interface
     * @param baseUrl        API base url
     */
    fun <S> createService(context: Context, serviceClass: Class<S>, baseUrl: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): S {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getNetworkClient(context, rflxSsoNetworkAdapterHelper))
                .addConverterFactory(rflxSsoNetworkAdapterHelper.getGsonConverter())
                .build().create(serviceClass)
    }

    fun postRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): Response<ProviderModelResponse>? {
        val reqBody = RequestBody.create(MediaType.parse(contentType), parameter)
        // Any exception, including the NullPointerException from a null baseUrl or an I/O failure,
        // ends in a null return; an HTTP error status still comes back as a Response.
        return try {
            createService(context, RflxSsoAuthService::class.java, baseUrl!!, rflxSsoNetworkAdapterHelper)
                    .postRequestService(path, reqBody).execute()
        } catch (e: Exception) {
            null
        }
    }

    fun postJWTSessionRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String, rflxSsoNetworkAdapterHelper: RflxSsoNetworkAdapterHelper): Response<String>? {
        val reqBody = RequestBody.create(MediaType.parse(contentType), parameter)
        return try {
            createService(context, RflxSsoAuthService::class.java, baseUrl!!, rflxSsoNetworkAdapterHelper)
                    .postJWTSessionRequestService(path,reqBody).execute()
        } catch (e: Exception) {
            null
        }
    }


    fun getNetworkClient(context: Context, helper: RflxSsoNetworkAdapterHelper?): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        if (RSPCookieStore.getInstance(context).cookieStore != null) {
            builder.cookieJar(RSPCookieStore.getInstance(context).cookieStore as CookieJar)
        }
        // Keeps at most 5 idle connections, each closed after 15 seconds without use.
        builder.connectionPool(ConnectionPool(5, 15, TimeUnit.SECONDS))
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        if (AppLevelPreferencesManager.getInstance().getBoolean("P100095")) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        // Added before the helper's interceptor, so body logging shows each request before the
        // helper's headers are attached.
        builder.addInterceptor(httpLoggingInterceptor)
        if (helper != null) {
            builder.addInterceptor(helper.getRequestInterceptor())
        }
        // TLS sockets come from ValmezaSocketFactory, paired with its trust manager because OkHttp
        // takes both together.
        builder.sslSocketFactory(ValmezaSocketFactory, ValmezaSocketFactory.trustManager)
        return builder.build()
    }
}
