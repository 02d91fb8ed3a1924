/*
 * Plain Serializable holder for one pay result of a timecard. It holds the date, the clock and pay
 * start and end times, and the unit, department, activity, job, pay and earning codes. It also
 * holds unit usage, durations, rates and cost. It has no logic and no validation; each field
 * defaults to 0 or null until its setter runs. PayResultsFragment groups instances by segmentDate
 * and passes a tapped one whole as an Intent extra, which is why it must stay Serializable. No
 * serialVersionUID is declared, so the JVM derives one from the class shape.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * One paid time segment of a timecard.
 */
public class PayResult implements Serializable {

	/**
	 * PayResultsFragment treats 0 as no date and lists the result under the week start; any other
	 * value is turned into a string and read as yyyyMMdd.
	 */
	private int segmentDate;
	private int startTime;
	private int endTime;
	/**
	 * Held apart from startTime and endTime; nothing here ties the pay window to the clock window.
	 */
	private int payStartTime;
	private int payEndTime;
	private String unitId;
	/**
	 * unitId, homeUnitId and workedUnitId are three independent fields; none is derived from
	 * another.
	 */
	private String homeUnitId;
	private String deptId;
	private String workedUnitId;
	private String workedDeptId;
	private String activityCode;
	private String jobCode;
	private String payCode;
	private String earningCode;
	private String payCategory;
	private String unitUsage;
	private int unitsUsed;
	/**
	 * Each duration is held twice, as an int and as a double. The setters are separate, so nothing
	 * keeps the pair in step.
	 */
	private int payDuration;
	private double payDurationDec;
	private int workDuration;
	private double workDurationDec;
	/**
	 * Rates and cost are ints; their scale is not fixed by this class.
	 */
	private int ratePaid;
	private int empBaseRate;
	private int cost;
	private int payFactorAttr1;

	public int getSegmentDate() {
		return segmentDate;
	}

	public void setSegmentDate(int segmentDate) {
		this.segmentDate = segmentDate;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getPayStartTime() {
		return payStartTime;
	}

	public void setPayStartTime(int payStartTime) {
		this.payStartTime = payStartTime;
	}

	public int getPayEndTime() {
		return payEndTime;
	}

	public void setPayEndTime(int payEndTime) {
		this.payEndTime = payEndTime;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getHomeUnitId() {
		return homeUnitId;
	}

	public void setHomeUnitId(String homeUnitId) {
		this.homeUnitId = homeUnitId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getWorkedUnitId() {
		return workedUnitId;
	}

	public void setWorkedUnitId(String workedUnitId) {
		this.workedUnitId = workedUnitId;
	}

	public String getWorkedDeptId() {
		return workedDeptId;
	}

	public void setWorkedDeptId(String workedDeptId) {
		this.workedDeptId = workedDeptId;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getEarningCode() {
		return earningCode;
	}

	public void setEarningCode(String earningCode) {
		this.earningCode = earningCode;
	}

	public String getPayCategory() {
		return payCategory;
	}

	public void setPayCategory(String payCategory) {
		this.payCategory = payCategory;
	}

	public String getUnitUsage() {
		return unitUsage;
	}

	public void setUnitUsage(String unitUsage) {
		this.unitUsage = unitUsage;
	}

	public int getUnitsUsed() {
		return unitsUsed;
	}

	public void setUnitsUsed(int unitsUsed) {
		this.unitsUsed = unitsUsed;
	}

	public int getPayDuration() {
		return payDuration;
	}

	public void setPayDuration(int payDuration) {
		this.payDuration = payDuration;
	}

	public double getPayDurationDec() {
		return payDurationDec;
	}

	public void setPayDurationDec(double payDurationDec) {
		this.payDurationDec = payDurationDec;
	}

	public int getWorkDuration() {
		return workDuration;
	}

	public void setWorkDuration(int workDuration) {
		this.workDuration = workDuration;
	}

	public double getWorkDurationDec() {
		return workDurationDec;
	}

	public void setWorkDurationDec(double workDurationDec) {
		this.workDurationDec = workDurationDec;
	}

	public int getRatePaid() {
		return ratePaid;
	}

	public void setRatePaid(int ratePaid) {
		this.ratePaid = ratePaid;
	}

	public int getEmpBaseRate() {
		return empBaseRate;
	}

	public void setEmpBaseRate(int empBaseRate) {
		this.empBaseRate = empBaseRate;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getPayFactorAttr1() {
		return payFactorAttr1;
	}

	public void setPayFactorAttr1(int payFactorAttr1) {
		this.payFactorAttr1 = payFactorAttr1;
	}
}
