/*
 * Describes one task within a shift: an id, an activity type string, start time and duration, the
 * staff group id, and the shift's unit key, generated shift id, sequence number, week indicator
 * and iteration type, all set and read through plain accessors.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSMeetingTask implements Serializable {

    /**
     * A fixed value lets instances written before a field is added or removed still deserialize,
     * with new fields taking their defaults; without it the runtime derives one from the class
     * shape and any such change breaks reading.
     */
    private static final long serialVersionUID = 1L;
    private int taskId;
    private String activityType;
    private int startTime;
    private int duration;
    private String staffGrpId;
    private int unitSkey;
    /**
     * Nothing here ties these shift keys to any parent object; each task keeps its own copy of
     * them, set one by one.
     */
    private int genShiftId;
    private int shiftSeqNo;
    private int weekInd;
    private int iterationType;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }


    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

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

    public String getStaffGrpId() {
        return staffGrpId;
    }

    public void setStaffGrpId(String staffGrpId) {
        this.staffGrpId = staffGrpId;
    }

    public int getUnitSkey() {
        return unitSkey;
    }

    public void setUnitSkey(int unitSkey) {
        this.unitSkey = unitSkey;
    }

    public int getGenShiftId() {
        return genShiftId;
    }

    public void setGenShiftId(int genShiftId) {
        this.genShiftId = genShiftId;
    }

    public int getShiftSeqNo() {
        return shiftSeqNo;
    }

    public void setShiftSeqNo(int shiftSeqNo) {
        this.shiftSeqNo = shiftSeqNo;
    }

    public int getWeekInd() {
        return weekInd;
    }

    public void setWeekInd(int weekInd) {
        this.weekInd = weekInd;
    }

    public int getIterationType() {
        return iterationType;
    }

    public void setIterationType(int iterationType) {
        this.iterationType = iterationType;
    }
}
