/*
 * Holds one key/value pair from the feed-status list and builds a StatusItem from it on demand,
 * caching the result and copying the entry's key onto it.
 */
package com.valmeza.android.storepulse.model.pulse.status.feed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The type Status entry.
 */
public class StatusEntry {
    @com.google.gson.annotations.SerializedName("key")
    private String key;
    @com.google.gson.annotations.SerializedName("value")
    private String value;
    @com.google.gson.annotations.SerializedName("status")
    private StatusItem status;

    /**
     * Gets status, parsing it from the JSON value on first access.
     *
     * @return the status
     */
    public StatusItem getStatus() {
        // A status given directly in the JSON, or cached by an earlier call, is kept and the value
        // string is not parsed.
        if (status == null) {
            if (!TextUtils.isEmpty(value)) {
                status = new Gson().fromJson(value, new TypeToken<StatusItem>() {
                }.getType());
            } else {
                // A null or empty value gives a blank item, so callers still get an object
                // carrying the key.
                status = new StatusItem();
            }
        }
        // Gson can return null here, for example when the value is the JSON text null, so the key
        // is set only on a real item.
        if (status != null) {
            status.setKey(key);
        }

        return status;
    }
}
