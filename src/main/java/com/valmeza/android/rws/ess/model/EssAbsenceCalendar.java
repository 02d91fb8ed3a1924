/*
 * Holds one absence record: who is absent and their home department, the request's number, type
 * and status, and its reason. It also keeps the start and end as date keys plus int times, and a
 * duration. Every member is a plain getter or setter with no checks, so values stay as they were
 * set.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * One absence of an associate in the absence calendar.
 */
public class EssAbsenceCalendar implements Serializable {

	/**
	 * Stored apart from startTime and endTime; nothing here computes it from them, so the three
	 * can disagree.
	 */
	private int duration;
	private String employeeHomeDeptId;
	private String employeeName;
	/**
	 * The date keys are strings while the times are ints. A full start therefore needs
	 * startDateSkey together with startTime, and a full end needs endDateSkey with endTime.
	 */
	private String endDateSkey;
	private int endTime;
	/**
	 * personId and requestNo are ints that read 0 until set.
	 */
	private int personId;
	private String reason;
	private int requestNo;
	private String requestStatus;
	private String requestType;
	private String startDateSkey;
	private int startTime;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getEmployeeHomeDeptId() {
		return employeeHomeDeptId;
	}

	public void setEmployeeHomeDeptId(String employeeHomeDeptId) {
		this.employeeHomeDeptId = employeeHomeDeptId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEndDateSkey() {
		return endDateSkey;
	}

	public void setEndDateSkey(String endDateSkey) {
		this.endDateSkey = endDateSkey;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(int requestNo) {
		this.requestNo = requestNo;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getStartDateSkey() {
		return startDateSkey;
	}

	public void setStartDateSkey(String startDateSkey) {
		this.startDateSkey = startDateSkey;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
}
