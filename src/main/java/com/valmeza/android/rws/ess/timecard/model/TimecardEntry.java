/*
 * Serializable bean for one punch of a timecard day: its type, date, times, labour attributes
 * (unit, department, reason, activity), and flags for system-generated and missed punches. It
 * holds no logic; nested lists of audit entries and warning ids are set whole and returned by
 * reference. Scheduled and actual times are boxed and may be null, while the other numeric fields
 * read 0 when unset.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One punch of a timecard day; warnings holds the ids of its warnings.
 */
public class TimecardEntry implements Serializable {

	private int transactionType;
	private int punchDate;
	/** Boxed: null when the punch has no time yet. */
	private Long actualTime;
	private String unitId;
	private String deptId;
	private String reasonCode;
	private String activityCode;
	private int adjPunchId;
	/**
	 * Boxed like actualTime, so an entry with no schedule has a null here rather than 0.
	 */
	private Long scheduleTime;
	private String warningReviewStatus;
	private int duration;
	private String prevNextDay;
	/**
	 * An int, unlike the Long actualTime and scheduleTime, so it cannot hold a millisecond epoch
	 * value.
	 */
	private int utcTime;
	private ArrayList<AuditEntry> audits;
	/**
	 * Holds Integer ids; a null element would throw if unboxed into an int during a comparison.
	 */
	private ArrayList<Integer> warnings;
	private boolean systemGenerated;
	private boolean missedPunch;

	public int getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public int getPunchDate() {
		return punchDate;
	}

	public void setPunchDate(int punchDate) {
		this.punchDate = punchDate;
	}

	public Long getActualTime() {
		return actualTime;
	}

	public void setActualTime(Long actualTime) {
		this.actualTime = actualTime;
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

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public int getAdjPunchId() {
		return adjPunchId;
	}

	public void setAdjPunchId(int adjPunchId) {
		this.adjPunchId = adjPunchId;
	}

	public Long getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(Long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public String getWarningReviewStatus() {
		return warningReviewStatus;
	}

	public void setWarningReviewStatus(String warningReviewStatus) {
		this.warningReviewStatus = warningReviewStatus;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPrevNextDay() {
		return prevNextDay;
	}

	public void setPrevNextDay(String prevNextDay) {
		this.prevNextDay = prevNextDay;
	}

	public int getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(int utcTime) {
		this.utcTime = utcTime;
	}

	public ArrayList<AuditEntry> getAudits() {
		return audits;
	}

	public void setAudits(ArrayList<AuditEntry> audits) {
		this.audits = audits;
	}

	public ArrayList<Integer> getWarnings() {
		return warnings;
	}

	public void setWarnings(ArrayList<Integer> warnings) {
		this.warnings = warnings;
	}

	public boolean isSystemGenerated() {
		return systemGenerated;
	}

	public void setSystemGenerated(boolean systemGenerated) {
		this.systemGenerated = systemGenerated;
	}

	public boolean isMissedPunch() {
		return missedPunch;
	}

	public void setMissedPunch(boolean missedPunch) {
		this.missedPunch = missedPunch;
	}
}
