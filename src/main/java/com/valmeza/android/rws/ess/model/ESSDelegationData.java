/*
 * Holds one delegation record: the delegate's display, first and last names, effective and end
 * dates, reason, notes, level, the Integer it was delegated from, and an optional list of
 * ESSMultipleDelegateData. The scalar fields use wrapper types (Integer, Boolean), so an absent
 * value stays null instead of 0 or false. Unboxing the result of getEffDate, getEndDate,
 * getIsDelegated or getDelegatedFrom into a primitive throws NullPointerException when that value
 * is null. The class implements Serializable without declaring serialVersionUID, so Java derives
 * one from the class structure, and adding or removing a field changes it.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSDelegationData extends ESSResponseData implements Serializable  {
	
	private String displayName;
	private String firstName;
	private String lastName;
	private Integer effDate;
	private Integer endDate;
	private Boolean isDelegated;
	private String reason;
	private Integer delegatedFrom;
	private String notes;
	private String delegateLevel;
	/**
	 * Setting delegates to null states the default explicitly; the list is absent until
	 * setDelegates is called, so callers must null-check before iterating.
	 */
	private ArrayList<ESSMultipleDelegateData> delegates = null;
	
	public ArrayList<ESSMultipleDelegateData> getDelegates() {
		return delegates;
	}
	public void setDelegates(ArrayList<ESSMultipleDelegateData> delegates) {
		this.delegates = delegates;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public Integer getEffDate() {
		return effDate;
	}
	public void setEffDate(Integer effDate) {
		this.effDate = effDate;
	}
	public Integer getEndDate() {
		return endDate;
	}
	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}
	public Boolean getIsDelegated() {
		return isDelegated;
	}
	public void setIsDelegated(Boolean isDelegated) {
		this.isDelegated = isDelegated;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Integer getDelegatedFrom() {
		return delegatedFrom;
	}
	public void setDelegatedFrom(Integer delegatedFrom) {
		this.delegatedFrom = delegatedFrom;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getDelegateLevel() {
		return delegateLevel;
	}
	public void setDelegateLevel(String delegateLevel) {
		this.delegateLevel = delegateLevel;
	}

}
