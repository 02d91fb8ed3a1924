/*
 * Serializable holder for one row of the timecard details list: the transaction type, hours,
 * actual and scheduled times, unit and department names, activity and punch reason descriptions,
 * and the business date. Every field is a String, so nothing here parses or checks the values, and
 * unset fields stay null.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * One row of the timecard details list, every value already formatted for display.
 */
public class TimeCardRecord implements Serializable {

	private String transactionType;
	private String totalHours;
	private String actualTime;
	private String scheduleTime;
	/**
	 * Holds names rather than ids, unlike PayResult and SpecialPay, which hold unitId and deptId.
	 */
	private String unitName;
	private String deptName;
	private String activityDescription;
	private String punchReasonDescription;
	/**
	 * Stored as text, unlike the int dates of the other models, so sorting or comparing it needs
	 * parsing first.
	 */
	private String businessDate;

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getTotalHours() {
		return totalHours;
	}

	public void setTotalHours(String totalHours) {
		this.totalHours = totalHours;
	}

	public String getActualTime() {
		return actualTime;
	}

	public void setActualTime(String actualTime) {
		this.actualTime = actualTime;
	}

	public String getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	public String getPunchReasonDescription() {
		return punchReasonDescription;
	}

	public void setPunchReasonDescription(String punchReasonDescription) {
		this.punchReasonDescription = punchReasonDescription;
	}

	public String getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(String businessDate) {
		this.businessDate = businessDate;
	}
}
