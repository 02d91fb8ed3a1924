/*
 * Serializable bean for one delegation of a function. Being Serializable lets it travel in the
 * DELEGATEE_DETAILS intent extra between the add-function screen and its caller. That screen sets
 * the function, unit, delegatee id and type, but never employeeId or delegationInstanceNo.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * One delegation of a function to a delegatee.
 */
public class ESSDelegateeDetailsData implements Serializable {

	/**
	 * Set to true only when the add-function screen creates a new entry; edited entries keep their
	 * value.
	 */
	private boolean delegated;
	/**
	 * An associate's employee id or a profile key, depending on delegateeType.
	 */
	private String delegateeId;
	/**
	 * "O" for a profile delegatee and "A" for an associate, as written by the add-function screen.
	 */
	private String delegateeType;
	/**
	 * Primitive int, so it reads 0 unless it is set.
	 */
	private int delegationInstanceNo;
	private String employeeId;
	/**
	 * Matches a key of the delegation function map and is used to look up cached delegations.
	 */
	private String functionId;
	private String unitId;

	public boolean isDelegated() {
		return delegated;
	}

	public void setDelegated(boolean delegated) {
		this.delegated = delegated;
	}

	public String getDelegateeId() {
		return delegateeId;
	}

	public void setDelegateeId(String delegateeId) {
		this.delegateeId = delegateeId;
	}

	public String getDelegateeType() {
		return delegateeType;
	}

	public void setDelegateeType(String delegateeType) {
		this.delegateeType = delegateeType;
	}

	public int getDelegationInstanceNo() {
		return delegationInstanceNo;
	}

	public void setDelegationInstanceNo(int delegationInstanceNo) {
		this.delegationInstanceNo = delegationInstanceNo;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
