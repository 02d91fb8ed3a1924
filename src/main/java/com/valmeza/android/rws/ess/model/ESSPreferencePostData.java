/*
 * Employee preferences sent out, serialized by Gson under keys equal to the field names. Distance
 * and keywords travel as strings and the time of day as a list of integers.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class is to send employee preferences data
 */
public class ESSPreferencePostData implements Serializable {

    @SerializedName("distance")
    private String distance;

    @SerializedName("keywords")
    private String keywords;

    @SerializedName("sortBy")
    private String sortBy;

    /**
     * Gson writes the list as a JSON array; a null list is left out unless the Gson instance
     * serializes nulls.
     */
    @SerializedName("timeOfDay")
    private List<Integer> timeOfDay;

    public String getDistance() {
        return distance;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getSortBy() {
        return sortBy;
    }

    public List<Integer> getTimeOfDay() {
        return timeOfDay;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setTimeOfDay(List<Integer> timeOfDay) {
        this.timeOfDay = timeOfDay;
    }
}
