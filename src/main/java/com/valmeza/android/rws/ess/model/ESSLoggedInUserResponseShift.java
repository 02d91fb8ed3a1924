/*
 * Records one response to a shift request: the request and shift keys (dates, sequence, times,
 * duration), the responder's id, name, notes, status and response date and time, the unit by key
 * and id, and a handful of loosely typed flags. The class holds no logic; every getter returns its
 * field and every setter replaces it. It is Serializable without a declared serialVersionUID, so
 * the runtime computes one from the class shape, and adding or removing a field changes it, making
 * instances serialized earlier unreadable.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSLoggedInUserResponseShift implements Serializable {
    private int requestNo;
    /**
     * shiftDate and shiftDateSkey are separate ints with no link in code; setting one never
     * updates the other.
     */
    private int shiftDate;
    private int shiftDateSkey;
    private int shiftSeqNo;
    /**
     * startTime, endTime and duration are stored independently, so a shift set with start 480 and
     * duration 60 keeps whatever endTime was last set, 0 by default.
     */
    private int startTime;
    private int endTime;
    private int duration;
    /**
     * Typed as Object, so any value can be stored; for Java serialization of this instance to
     * succeed, whatever is put here and in the other Object fields must itself be serializable, or
     * writeObject throws NotSerializableException.
     */
    private Object actionFlag;
    private Object responderStaffGrp;
    private Object responsePreference;
    private int responderId;
    private String responderName;
    /**
     * A boxed Long, null until set, unlike responseDateSkey below, which is an int and reads 0
     * when unset; callers unboxing this must check for null first.
     */
    private Long responseDate;
    private int responseDateSkey;
    private int responseTimeInMins;
    private String responseStatus;
    private String responderNotes;
    private int unitSkey;
    private String unitId;
    private int iterationType;
    private int weekInd;
    /**
     * Unlike requestType in the extra-work request model, which is a String, this one is an
     * Object, so code moving a value between the two must cast or convert it.
     */
    private Object requestType;
    private int genShiftId;

    public int getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(int requestNo) {
        this.requestNo = requestNo;
    }

    public int getResponderId() {
        return responderId;
    }

    public void setResponderId(int responderId) {
        this.responderId = responderId;
    }

    public String getResponderName() {
        return responderName;
    }

    public void setResponderName(String responderName) {
        this.responderName = responderName;
    }

    public Long getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(Long responseDate) {
        this.responseDate = responseDate;
    }

    public int getResponseDateSkey() {
        return responseDateSkey;
    }

    public void setResponseDateSkey(int responseDateSkey) {
        this.responseDateSkey = responseDateSkey;
    }

    public int getResponseTimeInMins() {
        return responseTimeInMins;
    }

    public void setResponseTimeInMins(int responseTimeInMins) {
        this.responseTimeInMins = responseTimeInMins;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponderNotes() {
        return responderNotes;
    }

    public void setResponderNotes(String responderNotes) {
        this.responderNotes = responderNotes;
    }

    public int getUnitSkey() {
        return unitSkey;
    }

    public void setUnitSkey(int unitSkey) {
        this.unitSkey = unitSkey;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getIterationType() {
        return iterationType;
    }

    public void setIterationType(int iterationType) {
        this.iterationType = iterationType;
    }

    public int getWeekInd() {
        return weekInd;
    }

    public void setWeekInd(int weekInd) {
        this.weekInd = weekInd;
    }

    public int getShiftDate() {
        return shiftDate;
    }

    public void setShiftDate(int shiftDate) {
        this.shiftDate = shiftDate;
    }

    public int getShiftDateSkey() {
        return shiftDateSkey;
    }

    public void setShiftDateSkey(int shiftDateSkey) {
        this.shiftDateSkey = shiftDateSkey;
    }

    public int getShiftSeqNo() {
        return shiftSeqNo;
    }

    public void setShiftSeqNo(int shiftSeqNo) {
        this.shiftSeqNo = shiftSeqNo;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Object getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(Object actionFlag) {
        this.actionFlag = actionFlag;
    }

    public Object getResponderStaffGrp() {
        return responderStaffGrp;
    }

    public void setResponderStaffGrp(Object responderStaffGrp) {
        this.responderStaffGrp = responderStaffGrp;
    }

    public Object getResponsePreference() {
        return responsePreference;
    }

    public void setResponsePreference(Object responsePreference) {
        this.responsePreference = responsePreference;
    }

    public Object getRequestType() {
        return requestType;
    }

    public void setRequestType(Object requestType) {
        this.requestType = requestType;
    }

    public int getGenShiftId() {
        return genShiftId;
    }

    public void setGenShiftId(int genShiftId) {
        this.genShiftId = genShiftId;
    }
}
