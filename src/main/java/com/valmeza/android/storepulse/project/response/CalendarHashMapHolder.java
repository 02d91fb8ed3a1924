/*
 * Wraps a two-level map of strings whose outer and inner levels keep insertion order, created
 * empty at construction.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class CalendarHashMapHolder {
    @SerializedName("calHashMap")
    private final LinkedHashMap<String, LinkedHashMap<String, String>> calHashMap;

    public CalendarHashMapHolder() {
        this.calHashMap = new LinkedHashMap<>(0);
    }

    /**
     * @return hash
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getCalHashMap() {
        // Returns the live map, not a copy, so edits made by callers change this holder's
        // contents.
        return calHashMap;
    }
}
