package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields inherited from ESSResponseData are written out only if that class is itself serializable.
 * No serialVersionUID is declared here, so field changes alter the derived one and break older
 * serialized copies.
 */
public class ESSMeetingAndTasksBO extends ESSResponseData implements Serializable{

    private String staffGroupId;
    private int startDate;
    private int startTime;
    /**
     * duration and effectiveDuration are held separately, and setting one never updates the other.
     */
    private int duration;
    private int assignedTo;
    private boolean applyBreakRules;
    private String shiftSource;
    /**
     * Each ESSMeetingTask repeats unitSkey, genShiftId, shiftSeqNo, weekInd and iterationType, and
     * the setters here do not keep those copies in step with this object.
     */
    private ArrayList<ESSMeetingTask> wTasks;
    private int unitSkey;
    private int genShiftId;
    private int weekInd;
    private int iterationType;
    private int shiftSeqNo;
    /**
     * Counts are plain ints that read 0 until set, so an unset count looks the same as none.
     */
    private int alertCount;
    private int noteCount;
    private int effectiveDuration;
    /**
     * Kept apart from staffGroupId, and neither setter changes the other.
     */
    private String effectiveStaffGroupId;
    private boolean preassignmentshift;
    private int effectiveTaskId;
    /**
     * Stored as given; nothing here counts responses to derive it.
     */
    private int numOfResponses;
    /**
     * Values are boxed Integers and may be null, and unboxing one into an int throws
     * NullPointerException.
     */
    private HashMap<String,Integer> staffGroupLevelEffDuration;
    private String unitId;
    private String unitName;

    /*Method for getting staffGroupId value*/
    public String getStaffGroupId() {
        return staffGroupId;
    }

    /*Method for setting staffGroupId value*/
    public void setStaffGroupId(String staffGroupId) {
        this.staffGroupId = staffGroupId;
    }

    /*Method for getting start date value*/
    public int getStartDate() {
        return startDate;
    }
    /*Method for setting Start Date value*/
    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    /*Method for getting start Time value*/
    public int getStartTime() {
        return startTime;
    }
    /*Method for setting start time value*/
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
    /*Method for getting duration value*/
    public int getDuration() {
        return duration;
    }
    /*Method for setting duration value*/
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /*Method for getting assignedTo value*/
    public int getAssignedTo() {
        return assignedTo;
    }
    /*Method for setting assignedTo value*/
    public void setAssignedTo(int assignedTo) {
        this.assignedTo = assignedTo;
    }
    /*Method for getting applyBreakRules value*/
    public boolean isApplyBreakRules() {
        return applyBreakRules;
    }
    /*Method for setting applyBreakRules value*/
    public void setApplyBreakRules(boolean applyBreakRules) {
        this.applyBreakRules = applyBreakRules;
    }
    /*Method for getting shiftSource value*/
    public String getShiftSource() {
        return shiftSource;
    }
    /*Method for setting shiftSource value*/
    public void setShiftSource(String shiftSource) {
        this.shiftSource = shiftSource;
    }
    /*Method for getting wTasks value*/
    public ArrayList<ESSMeetingTask> getwTasks() {
        // Returns the stored list itself, not a copy, so adding or removing tasks through it
        // changes this object.
        return wTasks;
    }
    /*Method for setting wTasks value*/
    public void setwTasks(ArrayList<ESSMeetingTask> wTasks) {
        // Keeps the caller's list, so later changes the caller makes to it show up here. Null is
        // accepted.
        this.wTasks = wTasks;
    }

    /*Method for getting unitSkey value*/
    public int getUnitSkey() {
        return unitSkey;
    }
    /*Method for setting unitSkey value*/
    public void setUnitSkey(int unitSkey) {
        this.unitSkey = unitSkey;
    }
    /*Method for getting genShiftId value*/
    public int getGenShiftId() {
        return genShiftId;
    }
    /*Method for setting genShiftId value*/
    public void setGenShiftId(int genShiftId) {
        this.genShiftId = genShiftId;
    }
    /*Method for getting weekInd value*/
    public int getWeekInd() {
        return weekInd;
    }
    /*Method for setting weekInd value*/
    public void setWeekInd(int weekInd) {
        this.weekInd = weekInd;
    }
    /*Method for getting iterationType value*/
    public int getIterationType() {
        return iterationType;
    }
    /*Method for setting iterationType value*/
    public void setIterationType(int iterationType) {
        this.iterationType = iterationType;
    }
    /*Method for getting shiftSeqNo value*/
    public int getShiftSeqNo() {
        return shiftSeqNo;
    }
    /*Method for setting shiftSeqNo value*/
    public void setShiftSeqNo(int shiftSeqNo) {
        this.shiftSeqNo = shiftSeqNo;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getEffectiveDuration() {
        return effectiveDuration;
    }

    public void setEffectiveDuration(int effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    public HashMap<String, Integer> getStaffGroupLevelEffDuration() {
        // Hands out the live map, just as getwTasks hands out the live list.
        return staffGroupLevelEffDuration;
    }

    public void setStaffGroupLevelEffDuration(HashMap<String, Integer> staffGroupLevelEffDuration) {
        this.staffGroupLevelEffDuration = staffGroupLevelEffDuration;
    }

    public String getEffectiveStaffGroupId() {
        return effectiveStaffGroupId;
    }

    public void setEffectiveStaffGroupId(String effectiveStaffGroupId) {
        this.effectiveStaffGroupId = effectiveStaffGroupId;
    }

    public boolean isPreassignmentshift() {
        return preassignmentshift;
    }

    public void setPreassignmentshift(boolean preassignmentshift) {
        this.preassignmentshift = preassignmentshift;
    }

    public int getEffectiveTaskId() {
        return effectiveTaskId;
    }

    public void setEffectiveTaskId(int effectiveTaskId) {
        this.effectiveTaskId = effectiveTaskId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getNumOfResponses() {
        return numOfResponses;
    }

    public void setNumOfResponses(int numOfResponses) {
        this.numOfResponses = numOfResponses;
    }
}
