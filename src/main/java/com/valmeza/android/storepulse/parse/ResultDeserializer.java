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
import com.valmeza.android.storepulse.model.response.ResultResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Result deserializer class.
 * @see ResultResponse
 */
public class ResultDeserializer implements JsonDeserializer<ResultResponse> {
    Context context;
    /**
     * Parsing the Json String into Results details
     * @param json the response element
     * @return the parsed result, empty when the status is not OK
     */
    @Override
    public ResultResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResult(json, typeOfT, context);
    }

    /**
     * The context is handed on to the item deserializer.
     */
    public ResultDeserializer(Context ctx) {
        this.context = ctx;
    }

    /**
     * Parsing the Json String into Results details
     * @param json the response element
     * @return the parsed result, empty when the status is not OK or parsing fails
     */
    public ResultResponse parseResult(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JSONObject root = new JSONObject(json.toString());
            // optString returns "" for a missing status, which is treated like any other non-OK
            // status.
            String s = root.optString("status");
            if ("OK".equalsIgnoreCase(s)) {

                // A separate Gson avoids re-entering this adapter for ResultResponse. Nested
                // FeedDetail elements are filled by ContentItemDeserializer.
                GsonBuilder builder = new GsonBuilder();
                builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);

                builder.registerTypeAdapter(FeedDetail.class, new ContentItemDeserializer(this.context));
                Gson gson = builder.create();
                return gson.fromJson(json, ResultResponse.class);
            }
        } catch (Exception e) {
        }
        // Callers get an empty ResultResponse, never null, when the status is not OK or parsing
        // throws.
        return new ResultResponse();
    }
}
