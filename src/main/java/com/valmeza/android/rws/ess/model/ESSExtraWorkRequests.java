/*
 * Carries one extra-work request: request and shift sequence numbers, a type string, start,
 * duration and end as plain ints, a response count, and the requestor's name, id, notes and
 * request stamp. Each setter just overwrites its field.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSExtraWorkRequests implements Serializable  {
    private int requestNo;
    private int shiftSequenceNo;
    private String requestType;
    private int startTime;
    private int duration;
    /**
     * endTime is kept apart from startTime and duration, and no setter recomputes it, so setting
     * duration to 60 leaves endTime as it was; callers must keep the three consistent themselves.
     */
    private int endTime;
    /**
     * An int defaulting to 0, so a request never given a count reads as zero responses.
     */
    private int numResponses;
    private String requestorNotes;
    private String requestorName;
    private int requestorId;
    /**
     * Boxed, so it stays null when never set; handing it to code that expects a long unboxes it
     * and throws NullPointerException on null.
     */
    private Long requestedOn;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(int requestNo) {
        this.requestNo = requestNo;
    }

    public int getShiftSequenceNo() {
        return shiftSequenceNo;
    }

    public void setShiftSequenceNo(int shiftSequenceNo) {
        this.shiftSequenceNo = shiftSequenceNo;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getNumResponses() {
        return numResponses;
    }

    public void setNumResponses(int numResponses) {
        this.numResponses = numResponses;
    }

    public String getRequestorNotes() {
        return requestorNotes;
    }

    public void setRequestorNotes(String requestorNotes) {
        this.requestorNotes = requestorNotes;
    }

    public String getRequestorName() {
        return requestorName;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName;
    }

    public int getRequestorId() {
        return requestorId;
    }

    public void setRequestorId(int requestorId) {
        this.requestorId = requestorId;
    }

    public Long getRequestedOn() {
        return requestedOn;
    }

    public void setRequestedOn(Long requestedOn) {
        this.requestedOn = requestedOn;
    }
}
