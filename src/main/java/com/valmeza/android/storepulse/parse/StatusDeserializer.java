package com.valmeza.android.storepulse.parse;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.status.feed.StatusResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Status deserializer
 *
 * @see StatusResponse
 */
public class StatusDeserializer implements JsonDeserializer<StatusResponse> {
    Context context;

    /**
     *
     * @see PulseFeedDeserializer
     * @param json the response element
     * @param typeOfT the type
     * @param context the deserialization context
     * @return the parsed status, empty when the status is not OK
     * @throws JsonParseException on parse failure
     */
    @Override
    public StatusResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseStatus(json, typeOfT, context);
    }

    /**
     * The context is handed on to the item deserializer.
     */
    public StatusDeserializer(Context ctx) {
        this.context = ctx;
    }

    /**
     * Parsing Json String into Status object
     * @param json the response element
     * @return the parsed status, empty when the status is not OK
     */
    public StatusResponse parseStatus(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject root = new JSONObject(json.toString());
            // optString returns "" for a missing status, which is treated like any other non-OK
            // status.
            String status = root.optString("status");
            if ("OK".equalsIgnoreCase(status)) {
                // A separate Gson avoids re-entering this adapter for StatusResponse. A new item
                // deserializer reloads the shared lookup data on every call.
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                builder.registerTypeAdapter(FeedDetail.class, new ContentItemDeserializer(this.context));
                return builder.create().fromJson(json, StatusResponse.class);
            }
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
        // Callers get an empty StatusResponse, never null, when the status is not OK.
        return new StatusResponse();
    }
}
