/*
 * A Serializable record of a conflicting request: its type, plus a start and an end that are each
 * split into a string date key and an int time, and a long duration. It has getters and setters
 * only, with no check that the end follows the start.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSOtherRequestConflictData implements Serializable {

    /**
     * The duration is a long while the times are ints, and it is stored as given rather than
     * derived from them.
     */
    private long duration;
    private String endDateSkey;
    private int endTime;
    private String requestType;
    private String startDateSkey;
    private int startTime;

    public long getDuration() {
        return duration;
    }

    public String getEndDateSkey() {
        return endDateSkey;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getStartDateSkey() {
        return startDateSkey;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndDateSkey(String endDateSkey) {
        this.endDateSkey = endDateSkey;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setStartDateSkey(String startDateSkey) {
        this.startDateSkey = startDateSkey;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
