package com.valmeza.android.rws.ess.model;

import d5.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * This class is to send employee preferences data
 */
public class ESSPreferencePostData implements Serializable {

    /**
     * distance is sent as a String, not a number.
     */
    @c_2("distance")
    private String distance;

    @c_2("keywords")
    private String keywords;

    @c_2("sortBy")
    private String sortBy;

    @c_2("timeOfDay")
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

    /**
     * Returns the stored list itself, not a copy; it is null until set.
     */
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
