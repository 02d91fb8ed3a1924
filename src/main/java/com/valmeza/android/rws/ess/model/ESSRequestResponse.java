/*
 * Holds one request record from a response as plain mutable fields, each read and written through
 * a getter and setter that store or return the value unchanged, with no checks or conversion. The
 * start time and the sub-header flag can each be reached through two differently named accessors
 * that share one field. Effective and end dates are kept both as strings and as integer skeys, and
 * each is set on its own, so nothing here keeps the two forms in step.
 */
package com.valmeza.android.rws.ess.model;

import java.util.ArrayList;

/**
 * This class provides data structure to save Request responses data
 */
public class ESSRequestResponse extends ESSResponseData{

	/**
	 * String fields left null here stay null until their setter runs, so callers must handle null
	 * for any value the response did not supply.
	 */
	private String reqType = null;
	private String effDate = null;
	private String endDate = null;
	/**
	 * Numeric fields start at 0, so a value of 0 cannot be told apart from one that was never set.
	 */
	private int dueDate = 0;
	private String reasonCd = null;
	private String reqStatus = null;
	private String reqComment = null;
	private String apprComment = null;
	/**
	 * Unlike most string fields, appDecBy and reqBy start as an empty string rather than null, so
	 * their getters return "" before any setter call.
	 */
	private String appDecBy = "";
	private long appDecOn = 0;
	private String reqBy = "";
	private long reqOn = 0;
	/**
	 * strtTime is shared by getStrtTime/setStrtTime and getStartTime/setStartTime, so a write
	 * through either pair is seen by both getters.
	 */
	private String strtTime = null;
	private String endTime = null;
	private int effDateSkey = 0;
	private int endDateSkey = 0;
	private String duration = null;
	private String availCd = null;
	private String paidFlag = null;
	private String availType = null;
	private String permOrTemp = null;
	private String requestedOn = null;
	private int leaveReqId = 0;
	/**
	 * isSubHdr is written by both setSubHdr and setIsSubHdr, and read only through isSubHdr().
	 */
	private boolean isSubHdr;
	/**
	 * The list starts null and is never created here, so getAvailableHoursList returns null until
	 * setAvailableHoursList is called.
	 */
	private ArrayList<ESSAvailableHoursDetails> mAvailableHoursList;
	
	public String getStrtTime() {
		return strtTime;
	}
	public void setStrtTime(String strtTime) {
		this.strtTime = strtTime;
	}
	public String getPermOrTemp() {
		return permOrTemp;
	}
	public void setPermOrTemp(String permOrTemp) {
		this.permOrTemp = permOrTemp;
	}
	public String getRequestedOn() {
		return requestedOn;
	}
	public void setRequestedOn(String requestedOn) {
		this.requestedOn = requestedOn;
	}
	public void setSubHdr(boolean isSubHdr) {
		this.isSubHdr = isSubHdr;
	}
	public String getAvailCd() {
		return availCd;
	}
	public void setAvailCd(String availCd) {
		this.availCd = availCd;
	}
	public String getPaidFlag() {
		return paidFlag;
	}
	public void setPaidFlag(String paidFlag) {
		this.paidFlag = paidFlag;
	}
	public String getReqType() {
		return reqType;
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public String getEffDate() {
		return effDate;
	}
	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getReasonCd() {
		return reasonCd;
	}
	public void setReasonCd(String reasonCd) {
		this.reasonCd = reasonCd;
	}
	public String getReqStatus() {
		return reqStatus;
	}
	public void setReqStatus(String reqStatus) {
		this.reqStatus = reqStatus;
	}
	public String getReqComment() {
		return reqComment;
	}
	public void setReqComment(String reqComment) {
		this.reqComment = reqComment;
	}
	public String getApprComment() {
		return apprComment;
	}
	public void setApprComment(String apprComment) {
		this.apprComment = apprComment;
	}
	public String getAppDecBy() {
		return appDecBy;
	}
	public void setAppDecBy(String appDecBy) {
		this.appDecBy = appDecBy;
	}
	public String getReqBy() {
		return reqBy;
	}
	public void setReqBy(String reqBy) {
		this.reqBy = reqBy;
	}
	/**
	 * Returns the same strtTime field as getStrtTime.
	 */
	public String getStartTime() {
		return strtTime;
	}
	/**
	 * Writes the same field as setStrtTime, so whichever of the two runs last decides the stored
	 * value.
	 */
	public void setStartTime(String string) {
		strtTime = string;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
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
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getDueDate() {
		return dueDate;
	}
	public void setDueDate(int dueDate) {
		this.dueDate = dueDate;
	}
	public long getAppDecOn() {
		return appDecOn;
	}
	public void setAppDecOn(long appDecOn) {
		this.appDecOn = appDecOn;
	}
	public long getReqOn() {
		return reqOn;
	}
	public void setReqOn(long reqOn) {
		this.reqOn = reqOn;
	}

	public boolean isSubHdr() {
		return isSubHdr;
	}

	/**
	 * Same effect as setSubHdr.
	 */
	public void setIsSubHdr(boolean isSubHdr) {
		this.isSubHdr = isSubHdr;
	}

	public String getAvailType() {
		return availType;
	}

	public void setAvailType(String availType) {
		this.availType = availType;
	}

	public void setLeaveReqId(int leaveReqId) {
		this.leaveReqId = leaveReqId;
		
	}

	public int getLeaveReqId() {
		return leaveReqId;
	}

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this object's list.
     */
    public ArrayList<ESSAvailableHoursDetails> getAvailableHoursList() {
        return mAvailableHoursList;
    }

    public void setAvailableHoursList(ArrayList<ESSAvailableHoursDetails> availableHoursList) {
        this.mAvailableHoursList = availableHoursList;
    }
}
