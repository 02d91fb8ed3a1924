/*
 * Turns a service interface, a base URL and the class of the answer into a Retrofit 1 client.
 * getService asks gsonFor for a Gson, gsonFor asks deserializerFor for the adapter that matches
 * the class, and the resulting Gson becomes the RestAdapter's converter. Every call builds a fresh
 * RestAdapter, Gson and deserializer, so no state is shared between services. A class with no
 * match falls back to Gson's plain field-by-name reading.
 */
package com.valmeza.android.storepulse.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.FeedListResponse;
import com.valmeza.android.storepulse.model.pulse.PageResponse;
import com.valmeza.android.storepulse.model.pulse.status.feed.StatusResponse;
import com.valmeza.android.storepulse.model.response.ResultResponse;
import com.valmeza.android.storepulse.parse.CalendarFeedDeserializer;
import com.valmeza.android.storepulse.parse.ContentItemDeserializer;
import com.valmeza.android.storepulse.parse.LeadershipDeserializer;
import com.valmeza.android.storepulse.parse.PulseFeedDeserializer;
import com.valmeza.android.storepulse.parse.QuestionDeserializer;
import com.valmeza.android.storepulse.parse.ResultDeserializer;
import com.valmeza.android.storepulse.parse.StatusDeserializer;
import com.valmeza.android.storepulse.project.form.data.FormPayload;
import com.valmeza.android.storepulse.project.response.ProjectDetailsResponse;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds Retrofit 1 services for the pulse server whose answers are read with the module's own
 * deserializer for the expected response type.
 */
public final class ServiceFactory {

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private ServiceFactory() {
    }

    public static <S> S getService(Context context, Class<S> serviceClass, Class<?> responseType, String baseUrl) {
        // baseUrl becomes the endpoint that every method path of serviceClass is resolved against.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(gsonFor(context, responseType)))
                .build();
        // create requires serviceClass to be an interface and throws IllegalArgumentException
        // otherwise.
        return restAdapter.create(serviceClass);
    }

    /** The Gson a service's answers are read with: the module's deserializer for the response type, if it has one. */
    static Gson gsonFor(Context context, Class<?> responseType) {
        GsonBuilder builder = new GsonBuilder();
        Object deserializer = deserializerFor(context, responseType);
        if (deserializer != null) {
            // Bound to exactly responseType: ResultResponse gets ResultDeserializer and FeedDetail
            // gets ContentItemDeserializer.
            builder.registerTypeAdapter(responseType, deserializer);
        }
        return builder.create();
    }

    private static Object deserializerFor(Context context, Class<?> responseType) {
        // Matching uses ==, so a subclass of a listed class falls through to null.
        if (responseType == PageResponse.class) {
            return new PulseFeedDeserializer(context);
        } else if (responseType == StatusResponse.class) {
            return new StatusDeserializer(context);
        } else if (responseType == ResultResponse.class) {
            return new ResultDeserializer(context);
        } else if (responseType == FeedListResponse.class) {
            // The only deserializer here built without the Context.
            return new CalendarFeedDeserializer();
        } else if (responseType == ProjectDetailsResponse.class) {
            return new LeadershipDeserializer(context);
        } else if (responseType == FormPayload.class) {
            return new QuestionDeserializer(context);
        } else if (responseType == FeedDetail.class) {
            return new ContentItemDeserializer(context);
        }
        return null;
    }
}
