/*
 * Turns a calendar feed response into a FeedListResponse, but only when its "status" field reads
 * OK in any letter case. The status is checked first on an org.json copy of the element, and then
 * the whole element goes to a fresh Gson that uses identity field naming, so JSON keys must match
 * the model's field names exactly. A non-OK status gives null, and so does any exception, which is
 * logged first.
 */
package com.valmeza.android.storepulse.parse;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.storepulse.model.pulse.FeedListResponse;
import com.valmeza.android.storepulse.util.Logger;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Deserializer for Calendar feeds
 * @see FeedListResponse
 */
public class CalendarFeedDeserializer implements JsonDeserializer<FeedListResponse> {
    @Override
    public FeedListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseCalendarFeed(json, typeOfT, context);
    }

    /**
     * Empty Constructor
     */
    public CalendarFeedDeserializer() {
    }

    public FeedListResponse parseCalendarFeed(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        boolean status = false;
        try {
            // Re-parsing through org.json gives a plain key lookup. getString throws when "status"
            // is absent, and the catch turns that into a null result.
            JSONObject root = new JSONObject(json.toString());
            String s = root.getString("status");
            if ("OK".equalsIgnoreCase(s)) {
                status = true;
            }
            if (status) {
                GsonBuilder builder = new GsonBuilder();
                // A new Gson with this adapter not registered is used, so the fromJson below reads
                // FeedListResponse by reflection instead of calling back into this deserializer.
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
                Gson gson = builder.create();
                FeedListResponse feedListResponse = gson.fromJson(json, FeedListResponse.class);
                if (feedListResponse != null){
                    return  feedListResponse;
                }
            }
        } catch (Exception e) {
            Logger.logError("CalendarFeedDeserialize",e);
        }
        return null;
    }
}
