/*
 * Gson model of one distribution entry, a key with a description and a time zone. It is
 * Serializable and arrives inside DistributionList.
 */
package com.valmeza.android.storepulse.project.walk.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Distribution implements Serializable{
    @SerializedName("description")
    String description;
    @SerializedName("key")
    String key;
    /**
     * Has no setter, so its value comes only from parsing and is read through getTimeZone.
     */
    @SerializedName("timeZone")
    String timeZone;

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
