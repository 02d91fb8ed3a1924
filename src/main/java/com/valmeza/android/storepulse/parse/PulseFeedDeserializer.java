package com.valmeza.android.storepulse.parse;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.PageResponse;
import com.valmeza.android.storepulse.util.Logger;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Pulse feed deserializer class
 * @see PageResponse
 */
public class PulseFeedDeserializer implements JsonDeserializer<PageResponse> {
    /***
     * Context for loading feed
     */
    Context context;
    /**
     * Parse the Json data into feed
     * @param json the response element
     * @return the parsed page, empty when the status is not OK
     */
    @Override
    public PageResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseFeed(json, typeOfT, context);
    }
    /*
     * The context is handed on to the item deserializer.
     */
    public PulseFeedDeserializer(Context ctx) {
        this.context = ctx;
    }
    /**
     * Parsing Json String into feed
     * @param json the response element
     * @return the parsed page, empty when the status is not OK or parsing fails
     */
    public PageResponse parseFeed(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject root = new JSONObject(json.toString());
            // getString throws on a missing "status". The catch block then returns an empty page,
            // so callers never get null from this method.
            String s = root.getString("status");
            if ("OK".equalsIgnoreCase(s)) {
                // A separate Gson avoids re-entering this adapter for PageResponse. FeedDetail
                // elements nested in the page go through ContentItemDeserializer instead.
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                // A new item deserializer per page reloads the shared static lookup data from
                // GlobalData and the session on every call.
                builder.registerTypeAdapter(FeedDetail.class, new ContentItemDeserializer(this.context));
                Gson gson = builder.create();
                return gson.fromJson(json, PageResponse.class);
            }
        } catch (Exception e) {
            Logger.logError("PulseFeedDeserializer", e);
        }
        return new PageResponse();
    }
}
