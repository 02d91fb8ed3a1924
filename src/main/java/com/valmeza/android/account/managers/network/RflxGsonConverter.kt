/*
 * Supplies Retrofit response converters. A String return type gets the raw body text, and every
 * other type goes to a Gson converter that is fetched from the network helper on each call.
 */
package com.valmeza.android.account.managers.network

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

import java.lang.reflect.Type

abstract class RflxGsonConverter() : Converter.Factory() {

    /**
     * Set only by the secondary constructor; asking for a non-String converter before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var networkAdapterHelper: RflxSsoNetworkAdapterHelper

    constructor(networkAdapterHelper: RflxSsoNetworkAdapterHelper) : this() {
        this.networkAdapterHelper = networkAdapterHelper
    }

    abstract fun getGson(type: Type): Converter.Factory

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return when (type) {
            String::class.java -> {
                Converter<ResponseBody, String> { body -> body.string() }
            }
            else -> {
                networkAdapterHelper.getGsonConverter().getGson(type).responseBodyConverter(type, annotations, retrofit)
            }
        }
    }
}
