/*
 * Holds the details of one pre-assignment: its id and name, effective and end dates, a frequency,
 * start time and duration, a billable indicator, an entity type, three free user fields, a person
 * id string and a unit id; it is a plain Serializable bean with no checks.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

public class ESSMeetingsDetailsData implements Serializable {
    private int preAsgnId;
    private String preAsgnName;
    /**
     * effDate and endDate are independent ints; no setter checks that the end is not before the
     * start, so a range whose end is 0, the unset default, is accepted as is.
     */
    private int effDate;
    private int endDate;
    private int frequency;
    private int startTime;
    private int duration;
    /**
     * Stored as a String, not a boolean, so any text is kept and readers must decide how to
     * interpret it; it is null until set.
     */
    private String billableInd;
    private String entityType;
    private String userFld1;
    private String userFld2;
    private String userFld3;
    /**
     * A single String rather than a list, holding whatever the caller passes; this class does no
     * splitting into separate ids.
     */
    private String personIds;
    private String unitId;

    public int getPreAsgnId() {
        return preAsgnId;
    }

    public void setPreAsgnId(int preAsgnId) {
        this.preAsgnId = preAsgnId;
    }

    public String getPreAsgnName() {
        return preAsgnName;
    }

    public void setPreAsgnName(String preAsgnName) {
        this.preAsgnName = preAsgnName;
    }

    public int getEffDate() {
        return effDate;
    }

    public void setEffDate(int effDate) {
        this.effDate = effDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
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

    public String getBillableInd() {
        return billableInd;
    }

    public void setBillableInd(String billableInd) {
        this.billableInd = billableInd;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getUserFld1() {
        return userFld1;
    }

    public void setUserFld1(String userFld1) {
        this.userFld1 = userFld1;
    }

    public String getUserFld2() {
        return userFld2;
    }

    public void setUserFld2(String userFld2) {
        this.userFld2 = userFld2;
    }

    public String getUserFld3() {
        return userFld3;
    }

    public void setUserFld3(String userFld3) {
        this.userFld3 = userFld3;
    }

    public String getPersonIds() {
        return personIds;
    }

    public void setPersonIds(String personIds) {
        this.personIds = personIds;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
