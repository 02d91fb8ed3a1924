/*
 * Carries one availability request as plain fields with getters and setters and no logic. Its
 * start and end are int date keys, while requestedOn is kept as a String and is not parsed. Unlike
 * the other records in this package it does not implement Serializable. Unset Strings stay null
 * and ints stay 0.
 */
package com.valmeza.android.rws.ess.model;

public class EssAvailMonthResponse {
    private int effDateSkey;
    private int endDateSkey;
    private String reqStatusCd;
    private String permTempInd;
    /**
     * An int with no range check, so any value set is returned unchanged.
     */
    private int rotationValue;
    private String lastUser;
    private String requestedOn;

    public int getEffDateSkey() {
        return effDateSkey;
    }

    public void setEffDateSkey(int effDateSkey) {
        this.effDateSkey = effDateSkey;
    }

    public int getEndDateSkey() {
        return endDateSkey;
    }

    public void setEndDateSkey(int endDateSkey) {
        this.endDateSkey = endDateSkey;
    }

    public String getReqStatusCd() {
        return reqStatusCd;
    }

    public void setReqStatusCd(String reqStatusCd) {
        this.reqStatusCd = reqStatusCd;
    }

    public String getPermTempInd() {
        return permTempInd;
    }

    public void setPermTempInd(String permTempInd) {
        this.permTempInd = permTempInd;
    }

    public int getRotationValue() {
        return rotationValue;
    }

    public void setRotationValue(int rotationValue) {
        this.rotationValue = rotationValue;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public String getRequestedOn() {
        return requestedOn;
    }

    public void setRequestedOn(String requestedOn) {
        this.requestedOn = requestedOn;
    }
}
