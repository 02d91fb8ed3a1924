/*
 * One punch, carrying its date, time, unit, department, reason and activity codes and the id of
 * the punch it adjusts; TimecardPayload holds a list of these as its actuals. Every field has a
 * getter and a setter, so instances can be built field by field as well as filled by Gson.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PunchActual implements Serializable {

    /**
     * The ints and the long here default to 0, whether the object is built by hand or the key is
     * missing from the JSON, so a 0 cannot be told apart from an absent value.
     */
    @SerializedName("transactionType")
    private int transactionType;
    @SerializedName("punchDate")
    private int punchDate;

    @SerializedName("actualTime")
    private long actualTime;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("deptId")
    private String deptId;

    @SerializedName("reasonCode")
    private String reasonCode;

    @SerializedName("activityCode")
    private String activityCode;

    @SerializedName("adjPunchId")
    private int adjPunchId;

    public int getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(int punchDate) {
        this.punchDate = punchDate;
    }

    public long getActualTime() {
        return actualTime;
    }

    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public int getAdjPunchId() {
        return adjPunchId;
    }

    public void setAdjPunchId(int adjPunchId) {
        this.adjPunchId = adjPunchId;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }
}
