/*
 * A Serializable holder of one marker shift, made of six int fields with plain getters and setters
 * and no checks. ESSShiftMarkers keeps these in a map keyed by Integer.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Class to hold each ESS marker shift data.
 */

public class ESSMarkerShift implements Serializable {


    private int markerInstSeqNo;

    /**
     * Kept as an int, like dateSkey in ESSShiftMarkers; the class does no date conversion.
     */
    private int shiftDate;

    private int assignedTo;

    /**
     * Start time and duration are plain ints with no unit or range checks, so any end time has to
     * be worked out by the caller.
     */
    private int startTime;

    private int duration;

    private int shiftSequenceNo;


    public int getAssignedTo() {
        return assignedTo;
    }

    public int getDuration() {
        return duration;
    }

    public int getMarkerInstSeqNo() {
        return markerInstSeqNo;
    }

    public int getShiftDate() {
        return shiftDate;
    }

    public int getShiftSequenceNo() {
        return shiftSequenceNo;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setAssignedTo(int assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMarkerInstSeqNo(int markerInstSeqNo) {
        this.markerInstSeqNo = markerInstSeqNo;
    }

    public void setShiftDate(int shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setShiftSequenceNo(int shiftSequenceNo) {
        this.shiftSequenceNo = shiftSequenceNo;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }





}
