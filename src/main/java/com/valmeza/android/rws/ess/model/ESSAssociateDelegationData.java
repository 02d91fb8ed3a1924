/*
 * Describes one delegation entry: a window given by two long dates, a delegated flag, free-text
 * reason and notes, the employee and instance number it belongs to, creation and update stamps,
 * and the list of delegatees. Every member is a direct getter or setter with no validation.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESSAssociateDelegationData  implements Serializable{

	private long effectiveDate;
	private long endDate;
	/**
	 * The getter is isDelegated() and the setter is setDelegated(), following the boolean bean
	 * pattern rather than the field name.
	 */
	private boolean isDelegated;
	private String reason;
	/**
	 * This is a boxed Integer, so unlike the primitive fields it can stay null when no value was
	 * set.
	 */
	private Integer delegatedFrom ;
	private String notes;
	private String delegateLevel;
	private String employeeId;
	private int delegationInstanceNo;
	private long createdOn;
	private long updatedOn;

	/**
	 * Starts as null, not as an empty list, so callers must check for null before iterating if
	 * setDelegateeDetails was never called.
	 */
	private ArrayList<ESSDelegateeDetailsData> delegateeDetails = null;
	
	public long getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(long effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
	public boolean isDelegated() {
		return isDelegated;
	}
	public void setDelegated(boolean isDelegated) {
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
	public String getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	public int getDelegationInstanceNo() {
		return delegationInstanceNo;
	}
	public void setDelegationInstanceNo(int delegationInstanceNo) {
		this.delegationInstanceNo = delegationInstanceNo;
	}
	public long getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(long createdOn) {
		this.createdOn = createdOn;
	}
	public long getUpdatedOn() {
		return updatedOn;
	}
	public void setUpdatedOn(long updatedOn) {
		this.updatedOn = updatedOn;
	}
	public ArrayList<ESSDelegateeDetailsData> getDelegateeDetails() {
		return delegateeDetails;
	}
	public void setDelegateeDetails(ArrayList<ESSDelegateeDetailsData> delegateeDetails) {
		this.delegateeDetails = delegateeDetails;
	}
	
	
}
