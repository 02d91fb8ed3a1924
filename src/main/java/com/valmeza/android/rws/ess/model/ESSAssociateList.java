/*
 * Serializable record for one associate in an associate list.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * One associate: person id, employee id and display name.
 */
public class ESSAssociateList implements Serializable {

	private String id;
	/**
	 * Used by the add-function screen as the delegatee id for associate delegations.
	 */
	private String empId;
	/**
	 * Text shown for the associate in the delegatee spinner.
	 */
	private String dispName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
}
