/*
 * Holds one bid record read from JSON. It covers the owner and client ids, the plan, who last
 * updated it and when, the person and market unit, a vacation rank, the week start key, the slot
 * type, the number of units, a weekend indicator, the award status, a reason code and remarks.
 * Each member is a direct getter or setter with no checks.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

public class ESSBidDetailsData {
	
	/**
	 * Each annotation plus the two lines after it form one field declaration. Every key is spelled
	 * the same as its field, so renaming a Java field leaves the JSON key unchanged.
	 */
	@SerializedName("ownerId")
	private 
	long ownerId;
	@SerializedName("clientId")
	private
	String clientId;
	@SerializedName("planId")
	private
	int planId;
	@SerializedName("lastUpdateTime")
	private
	long lastUpdateTime;
	@SerializedName("lastUser")
	private
	String lastUser;
	@SerializedName("personId")
	private
	int personId;
	@SerializedName("mktUnitSkey")
	private
	int mktUnitSkey;
	@SerializedName("vacationRank")
	private
	int vacationRank;
	/**
	 * Like mktUnitSkey, the week start is an int key rather than a date object, and it stays 0
	 * when the JSON omits it.
	 */
	@SerializedName("weekStartDateSkey")
	private
	int weekStartDateSkey;
	@SerializedName("slotTypeCd")
	private
	String slotTypeCd;
	@SerializedName("numUnits")
	private
	int numUnits;
	/**
	 * Kept as the raw String from the JSON rather than a boolean, so callers compare its text.
	 */
	@SerializedName("includeWeekendInd")
	private
	String includeWeekendInd;
	/**
	 * The status and reason code are raw strings; the class does not check them against any fixed
	 * set.
	 */
	@SerializedName("awardStatus")
	private
	String awardStatus;
	@SerializedName("reasonCd")
	private
	String reasonCd;
	@SerializedName("remarks")
	private
	String remarks;

	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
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
	public int getPersonId() {
		return personId;
	}
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	public int getMktUnitSkey() {
		return mktUnitSkey;
	}
	public void setMktUnitSkey(int mktUnitSkey) {
		this.mktUnitSkey = mktUnitSkey;
	}
	public int getVacationRank() {
		return vacationRank;
	}
	public void setVacationRank(int vacationRank) {
		this.vacationRank = vacationRank;
	}
	public int getWeekStartDateSkey() {
		return weekStartDateSkey;
	}
	public void setWeekStartDateSkey(int weekStartDateSkey) {
		this.weekStartDateSkey = weekStartDateSkey;
	}
	public String getSlotTypeCd() {
		return slotTypeCd;
	}
	public void setSlotTypeCd(String slotTypeCd) {
		this.slotTypeCd = slotTypeCd;
	}
	public int getNumUnits() {
		return numUnits;
	}
	public void setNumUnits(int numUnits) {
		this.numUnits = numUnits;
	}
	public String getIncludeWeekendInd() {
		return includeWeekendInd;
	}
	public void setIncludeWeekendInd(String includeWeekendInd) {
		this.includeWeekendInd = includeWeekendInd;
	}
	public String getAwardStatus() {
		return awardStatus;
	}
	public void setAwardStatus(String awardStatus) {
		this.awardStatus = awardStatus;
	}
	public String getReasonCd() {
		return reasonCd;
	}
	public void setReasonCd(String reasonCd) {
		this.reasonCd = reasonCd;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}	
}
