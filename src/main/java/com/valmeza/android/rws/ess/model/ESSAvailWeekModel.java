/*
 * Describes one week of availability returned in a response. It covers the week start, per-kind
 * durations, a rotation value, approval status and approver, request details, the list of
 * ESSAvailDayModel day entries, and a map of non-working days. Apart from getCount, each getter
 * returns its field and each setter stores its argument.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ESSAvailWeekModel extends ESSResponseData implements Serializable {
	
	private String wkStart;
	/**
	 * Durations for base, preferred and on-call availability are plain ints that default to 0 when
	 * never set; the class does not derive them from availList.
	 */
	private int baseDur;
	private int prefDur;
	private int rotationValue;
	private int onCallDur;
	private String status;
	private String approvedBy;
	private String approvedOn;
	private String type;
	/**
	 * Holds the week's day entries. getCount reads this list, so it must be set before the count
	 * is requested.
	 */
	private List<ESSAvailDayModel> availList;
	private int count;
	/**
	 * The effective and end dates are int keys, not date objects, and default to 0.
	 */
	private int effDateSkey;
	private int endDateSkey;
	private String reasonCd;
	private int requestNo;
	private String requestedOn;
	
	/**
	 * Keyed by Integer with Boolean values. The class neither fills nor checks this map, so its
	 * contents are whatever the setter was given.
	 */
	private HashMap<Integer, Boolean> nonWorkDayMap;
	
	public String getWkStart() {
		return wkStart;
	}

	public void setWkStart(String wkStart) {
		this.wkStart = wkStart;
	}

	public int getBaseDur() {
		return baseDur;
	}

	public void setBaseDur(int baseDur) {
		this.baseDur = baseDur;
	}

	public int getPrefDur() {
		return prefDur;
	}

	public void setPrefDur(int prefDur) {
		this.prefDur = prefDur;
	}

	public int getOnCallDur() {
		return onCallDur;
	}

	public void setOnCallDur(int onCallDur) {
		this.onCallDur = onCallDur;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovedOn() {
		return approvedOn;
	}

	public void setApprovedOn(String approvedOn) {
		this.approvedOn = approvedOn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ESSAvailDayModel> getAvailList() {
		return availList;
	}

	public void setAvailList(List<ESSAvailDayModel> availList) {
		this.availList = availList;
	}

	public int getRotationValue() {
		return rotationValue;
	}

	public void setRotationValue(int rotationValue) {
		this.rotationValue = rotationValue;
	}

	/**
	 * Counts the entries in availList at call time, so adding a day to the list changes the
	 * result. With seven day entries it returns 7; with availList still null it throws
	 * NullPointerException.
	 */
	public int getCount() {
		return availList.size();
	}

	public void setCount(int count) {

		this.count = count;
	}

	public String getRequestedOn() {
		return requestedOn;
	}

	public void setRequestedOn(String requestedOn) {
		this.requestedOn = requestedOn;
	}

	public int getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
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

	public String getReasonCd() {
		return reasonCd;
	}

	public void setReasonCd(String reasonCd) {
		this.reasonCd = reasonCd;
	}

	public HashMap<Integer, Boolean> getNonWorkDayMap() {
		return nonWorkDayMap;
	}

	public void setNonWorkDayMap(HashMap<Integer, Boolean> nonWorkDayMap) {
		this.nonWorkDayMap = nonWorkDayMap;
	}
	
}
