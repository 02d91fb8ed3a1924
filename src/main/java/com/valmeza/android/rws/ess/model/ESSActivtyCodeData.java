/*
 * Serializable bean that ties one activity code to a unit and a department. Each of the two
 * mappings has its own map type.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * An activity code and the unit and department it is mapped to.
 */
public class ESSActivtyCodeData implements Serializable {

	/**
	 * The code itself; nothing here enforces that it is unique.
	 */
	private String activityCode;
	private String deptId;
	/**
	 * How the department mapping applies, kept next to deptId.
	 */
	private String deptMapType;
	private String description;
	/**
	 * Status as a plain string; no values are checked here.
	 */
	private String status;
	private String unitId;
	/**
	 * How the unit mapping applies, kept next to unitId.
	 */
	private String unitMapType;

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptMapType() {
		return deptMapType;
	}

	public void setDeptMapType(String deptMapType) {
		this.deptMapType = deptMapType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitMapType() {
		return unitMapType;
	}

	public void setUnitMapType(String unitMapType) {
		this.unitMapType = unitMapType;
	}
}
