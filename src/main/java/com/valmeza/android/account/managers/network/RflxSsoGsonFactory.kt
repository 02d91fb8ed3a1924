/*
 * Creates Gson-backed Retrofit converter factories with the IDENTITY naming policy, so JSON keys
 * must match field names or their SerializedName values. getGson(type) starts from a fresh
 * GsonBuilder on each call, and serializedObjects turns an object into a JSON string using the
 * same base settings.
 */
package com.valmeza.android.account.managers.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.account.managers.deserializers.ProductDataDeserializer
import com.valmeza.android.account.managers.models.login.Product

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Gson converter factories, registering the Product deserializer when needed.
 */
internal class RflxSsoGsonFactory(var context: Context) : RflxGsonConverter() {
    constructor(context: Context, adapterHelper: RflxSsoNetworkAdapterHelper) : this(context) {
        this.networkAdapterHelper = adapterHelper
    }

    override fun getGson(type: Type): Converter.Factory {
        return getGson(context, type)
    }

    private fun getGson(context: Context, type: Type): Converter.Factory {
        val gsonParser = getGSONParser()
        gsonParser.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        // The match is exact: a Product response gets ProductDataDeserializer, but a generic type
        // such as List<Product> is a different Type and does not.
        if (type == Product::class.java) {
            gsonParser.registerTypeAdapter(Product::class.java, ProductDataDeserializer())
        }
        return GsonConverterFactory.create(gsonParser.create())
    }

    fun getGSONParser(): GsonBuilder {
        return GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
    }
    fun serializedObjects(src: Any): String {

        return getGSONParser().create().toJson(src)
    }
}
