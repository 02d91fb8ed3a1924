/*
 * One special-pay line, held in TimecardPayload.specialPays, with its segment id and date, unit,
 * department, pay code, amount and reason code, each with a getter and a setter.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialPayEntry implements Serializable {

    /**
     * Primitive ints, so both timeSegmentId and segmentDate read 0 until they are set or filled.
     */
    @SerializedName("timeSegmentId")
    private int timeSegmentId;

    @SerializedName("segmentDate")
    private int segmentDate;

    @SerializedName("unitId")
    private String unitId;

    @SerializedName("deptId")
    private String deptId;

    @SerializedName("payCode")
    private String payCode;

    /**
     * Boxed, so it is null when unset; unboxing that null into a double throws a
     * NullPointerException.
     */
    @SerializedName("amount")
    private Double amount;

    @SerializedName("reasonCode")
    private String reasonCode;

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public int getTimeSegmentId() {
        return timeSegmentId;
    }

    public void setTimeSegmentId(int timeSegmentId) {
        this.timeSegmentId = timeSegmentId;
    }

    public int getSegmentDate() {
        return segmentDate;
    }

    public void setSegmentDate(int segmentDate) {
        this.segmentDate = segmentDate;
    }

    public String getUnitId() {
        return unitId;
    }
}
