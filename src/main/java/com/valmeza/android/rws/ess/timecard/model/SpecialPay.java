/*
 * Plain Serializable holder for one special pay amount of a timecard, with its timecard, segment
 * and person ids, date, unit, department, pay and reason codes and unit usage. Fields default to 0
 * or null and have plain getters and setters.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * A special pay (an amount under a pay code) of a timecard.
 */
public class SpecialPay implements Serializable {

	private int timecardId;
	private int timeSegmentId;
	private int personId;
	/**
	 * TimecardTotalsFragment lists an amount with 0 here under the week start, and groups the rest
	 * by this value read as yyyyMMdd.
	 */
	private int segmentDate;
	private String unitId;
	private String deptId;
	private String payCode;
	private String reasonCode;
	private String unitUsage;
	private double amount;

	public int getTimecardId() {
		return timecardId;
	}

	public void setTimecardId(int timecardId) {
		this.timecardId = timecardId;
	}

	public int getTimeSegmentId() {
		return timeSegmentId;
	}

	public void setTimeSegmentId(int timeSegmentId) {
		this.timeSegmentId = timeSegmentId;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public int getSegmentDate() {
		return segmentDate;
	}

	public void setSegmentDate(int segmentDate) {
		this.segmentDate = segmentDate;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getUnitUsage() {
		return unitUsage;
	}

	public void setUnitUsage(String unitUsage) {
		this.unitUsage = unitUsage;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
