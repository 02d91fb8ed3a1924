/*
 * Maps one vacation plan record from JSON through Gson, which binds each field to the key named in
 * its @SerializedName annotation. Each getter and setter reads or writes one field with no checks
 * or conversion. A key missing from the JSON leaves its field at the Java default: null for
 * Strings, 0 for numbers and false for mktCanChangeInd. Implementing Serializable lets the record
 * be written whole by Java serialization, since it holds only Strings and primitives.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ESSVacPlansData implements Serializable {

    /**
     * Each annotation repeats its field name, so the JSON key stays fixed even if a field is
     * renamed later.
     */
    @SerializedName("mktCanChangeInd")
     private boolean mktCanChangeInd;

    @SerializedName("maxConsecWeeks")
     private int maxConsecWeeks;

    /**
     * ownerId is an int while clientId is a String, so a JSON number is expected for one and text
     * for the other.
     */
    @SerializedName("ownerId")
     private int ownerId;

    @SerializedName("planRefDocNm")
     private String planRefDocNm;

    @SerializedName("requestTypeCd")
     private String requestTypeCd;

    /**
     * The key keeps its mixed case exactly, capital L included; Gson matches keys
     * case-sensitively, so the JSON must spell it the same way.
     */
    @SerializedName("followFiscaLWeekCd")
     private String followFiscaLWeekCd;

    /**
     * The only long field; every other numeric value here fits in an int.
     */
    @SerializedName("lastUpdateTime")
     private long lastUpdateTime;

    @SerializedName("userFld3")
     private String userFld3;

    @SerializedName("lastUser")
     private String lastUser;

    @SerializedName("planDesc")
     private String planDesc;

    @SerializedName("userFld2")
     private String userFld2;

    @SerializedName("planStartWeekday")
     private int planStartWeekday;

    @SerializedName("planStatusCd")
     private String planStatusCd;

    @SerializedName("userFld1")
     private String userFld1;

    @SerializedName("planId")
     private int planId;

    @SerializedName("clientId")
     private String clientId;

    @SerializedName("numCycles")
     private int numCycles;

    /**
     * Start and end are int keys rather than dates; nothing in this class orders them or checks
     * that start comes before end.
     */
    @SerializedName("startDateSkey")
     private int startDateSkey;

    /**
     * Kept apart from maxConsecWeeks, and no check here ties the two values together.
     */
    @SerializedName("minConsecWeeksWithApproval")
     private int minConsecWeeksWithApproval;

    @SerializedName("planName")
     private String planName;

    @SerializedName("fiscalYear")
     private int fiscalYear;

    @SerializedName("endDateSkey")
     private int endDateSkey;

    @SerializedName("seniorityOrder")
     private String seniorityOrder;

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public int getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(int fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public int getStartDateSkey() {
        return startDateSkey;
    }

    public void setStartDateSkey(int startDateSkey) {
        this.startDateSkey = startDateSkey;
    }

    public int getEndDateSkey() {
        return endDateSkey;
    }

    public void setEndDateSkey(int endDateSkey) {
        this.endDateSkey = endDateSkey;
    }

    public int getPlanStartWeekday() {
        return planStartWeekday;
    }

    public void setPlanStartWeekday(int planStartWeekday) {
        this.planStartWeekday = planStartWeekday;
    }

    public int getMaxConsecWeeks() {
        return maxConsecWeeks;
    }

    public void setMaxConsecWeeks(int maxConsecWeeks) {
        this.maxConsecWeeks = maxConsecWeeks;
    }

    public int getMinConsecWeeksWithApproval() {
        return minConsecWeeksWithApproval;
    }

    public void setMinConsecWeeksWithApproval(int minConsecWeeksWithApproval) {
        this.minConsecWeeksWithApproval = minConsecWeeksWithApproval;
    }

    public String getRequestTypeCd() {
        return requestTypeCd;
    }

    public void setRequestTypeCd(String requestTypeCd) {
        this.requestTypeCd = requestTypeCd;
    }

    public int getNumCycles() {
        return numCycles;
    }

    public void setNumCycles(int numCycles) {
        this.numCycles = numCycles;
    }

    public String getSeniorityOrder() {
        return seniorityOrder;
    }

    public void setSeniorityOrder(String seniorityOrder) {
        this.seniorityOrder = seniorityOrder;
    }

    /**
     * Boolean accessor named with "is" in front of the field name, in the bean style.
     */
    public boolean isMktCanChangeInd() {
        return mktCanChangeInd;
    }

    public void setMktCanChangeInd(boolean mktCanChangeInd) {
        this.mktCanChangeInd = mktCanChangeInd;
    }

    public String getPlanRefDocNm() {
        return planRefDocNm;
    }

    public void setPlanRefDocNm(String planRefDocNm) {
        this.planRefDocNm = planRefDocNm;
    }

    public String getPlanStatusCd() {
        return planStatusCd;
    }

    public void setPlanStatusCd(String planStatusCd) {
        this.planStatusCd = planStatusCd;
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

    /**
     * The getter and setter carry the same unusual casing as the field.
     */
    public String getFollowFiscaLWeekCd() {
        return followFiscaLWeekCd;
    }

    public void setFollowFiscaLWeekCd(String followFiscaLWeekCd) {
        this.followFiscaLWeekCd = followFiscaLWeekCd;
    }
}
