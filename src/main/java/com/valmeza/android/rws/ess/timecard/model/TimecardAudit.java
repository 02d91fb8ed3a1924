/*
 * Serializable holder for one audit record of a time segment, with a before (P) and after (N)
 * value for each audited attribute. It has no logic: every field is a plain getter/setter pair or,
 * for the owning timecard's details, a setter alone. Fields arrive empty for the record itself;
 * TimecardData.getAuditDetails later writes the group's user, time, source and profile into each
 * record it flattens. Primitive fields read 0 until set, while the boxed Long fields stay null.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * One audited change of a time segment. The P fields hold the value before the change, the N fields the value after it.
 */
public class TimecardAudit implements Serializable {

	/**
	 * The id and sequence number are ints, so a record whose source leaves them out reads 0
	 * instead of null, and a caller cannot tell missing from zero.
	 */
	private int auditId;
	private int seqNo;
	private String changeType;
	private String actionType;
	private int timeSegmentId;
	private int adjStartPunchId;
	private int adjEndPunchId;
	/**
	 * Segment dates are ints, while times (adjStartTimeP/N, auditTime) are longs; the two kinds
	 * are kept in separate fields and are not interchangeable.
	 */
	private int segmentDateP;
	private int segmentDateN;
	private String startTypeP;
	private String startTypeN;
	/**
	 * An int here, whereas WarningData keeps its errorCode as a String, so the two cannot be
	 * compared without a conversion.
	 */
	private int errorCode;
	private long adjStartTimeP;
	private long adjStartTimeN;
	private String payCodeP;
	private String payCodeN;
	/**
	 * Doubles that default to 0.0, so an audit that carries no amount reads the same as one whose
	 * amount is zero.
	 */
	private double amountP;
	private double amountN;
	private String unitIdP;
	private String unitIdN;
	private String deptIdP;
	private String deptIdN;
	private String reasonCodeP;
	private String reasonCodeN;
	private int tcStartDate;
	private String activityCodeP;
	private String activityCodeN;
	private String eeReviewStatus;
	/**
	 * Boxed, so it stays null when no review time was set; unboxing it into a long without a null
	 * check throws NullPointerException.
	 */
	private Long eeReviewTime;
	// Copied from the audit's AuditGroup (TimecardData.getAuditDetails).
	private String auditUserName;
	/**
	 * A primitive long, so it reads 0 until getAuditDetails copies the group's time into it.
	 */
	private long auditTime;
	private String auditSource;
	private String profileId;
	// The owning timecard's details, stamped by the audit lists.
	private String timecardStatus;
	/**
	 * timecardKey and orgUnitId are boxed and may stay null. unitId here is separate from the
	 * segment's own unitIdP/unitIdN pair.
	 */
	private Long timecardKey;
	private String unitId;
	private String employeeId;
	private String locationId;
	private Long orgUnitId;
	private String personId;

	public int getAuditId() {
		return auditId;
	}

	public void setAuditId(int auditId) {
		this.auditId = auditId;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public int getTimeSegmentId() {
		return timeSegmentId;
	}

	public void setTimeSegmentId(int timeSegmentId) {
		this.timeSegmentId = timeSegmentId;
	}

	public int getAdjStartPunchId() {
		return adjStartPunchId;
	}

	public void setAdjStartPunchId(int adjStartPunchId) {
		this.adjStartPunchId = adjStartPunchId;
	}

	public int getAdjEndPunchId() {
		return adjEndPunchId;
	}

	public void setAdjEndPunchId(int adjEndPunchId) {
		this.adjEndPunchId = adjEndPunchId;
	}

	public int getSegmentDateP() {
		return segmentDateP;
	}

	public void setSegmentDateP(int segmentDateP) {
		this.segmentDateP = segmentDateP;
	}

	public int getSegmentDateN() {
		return segmentDateN;
	}

	public void setSegmentDateN(int segmentDateN) {
		this.segmentDateN = segmentDateN;
	}

	public String getStartTypeP() {
		return startTypeP;
	}

	public void setStartTypeP(String startTypeP) {
		this.startTypeP = startTypeP;
	}

	public String getStartTypeN() {
		return startTypeN;
	}

	public void setStartTypeN(String startTypeN) {
		this.startTypeN = startTypeN;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public long getAdjStartTimeP() {
		return adjStartTimeP;
	}

	public void setAdjStartTimeP(long adjStartTimeP) {
		this.adjStartTimeP = adjStartTimeP;
	}

	public long getAdjStartTimeN() {
		return adjStartTimeN;
	}

	public void setAdjStartTimeN(long adjStartTimeN) {
		this.adjStartTimeN = adjStartTimeN;
	}

	public String getPayCodeP() {
		return payCodeP;
	}

	public void setPayCodeP(String payCodeP) {
		this.payCodeP = payCodeP;
	}

	public String getPayCodeN() {
		return payCodeN;
	}

	public void setPayCodeN(String payCodeN) {
		this.payCodeN = payCodeN;
	}

	public double getAmountP() {
		return amountP;
	}

	public void setAmountP(double amountP) {
		this.amountP = amountP;
	}

	public double getAmountN() {
		return amountN;
	}

	public void setAmountN(double amountN) {
		this.amountN = amountN;
	}

	public String getUnitIdP() {
		return unitIdP;
	}

	public void setUnitIdP(String unitIdP) {
		this.unitIdP = unitIdP;
	}

	public String getUnitIdN() {
		return unitIdN;
	}

	public void setUnitIdN(String unitIdN) {
		this.unitIdN = unitIdN;
	}

	public String getDeptIdP() {
		return deptIdP;
	}

	public void setDeptIdP(String deptIdP) {
		this.deptIdP = deptIdP;
	}

	public String getDeptIdN() {
		return deptIdN;
	}

	public void setDeptIdN(String deptIdN) {
		this.deptIdN = deptIdN;
	}

	public String getReasonCodeP() {
		return reasonCodeP;
	}

	public void setReasonCodeP(String reasonCodeP) {
		this.reasonCodeP = reasonCodeP;
	}

	public String getReasonCodeN() {
		return reasonCodeN;
	}

	public void setReasonCodeN(String reasonCodeN) {
		this.reasonCodeN = reasonCodeN;
	}

	public int getTcStartDate() {
		return tcStartDate;
	}

	public void setTcStartDate(int tcStartDate) {
		this.tcStartDate = tcStartDate;
	}

	public String getActivityCodeP() {
		return activityCodeP;
	}

	public void setActivityCodeP(String activityCodeP) {
		this.activityCodeP = activityCodeP;
	}

	public String getActivityCodeN() {
		return activityCodeN;
	}

	public void setActivityCodeN(String activityCodeN) {
		this.activityCodeN = activityCodeN;
	}

	public String getEeReviewStatus() {
		return eeReviewStatus;
	}

	public void setEeReviewStatus(String eeReviewStatus) {
		this.eeReviewStatus = eeReviewStatus;
	}

	public Long getEeReviewTime() {
		return eeReviewTime;
	}

	public void setEeReviewTime(Long eeReviewTime) {
		this.eeReviewTime = eeReviewTime;
	}

	/**
	 * Stays null until setAuditUserName runs, which getAuditDetails does for each detail it
	 * returns; a record read straight from its group has no user.
	 */
	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public long getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(long auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditSource() {
		return auditSource;
	}

	public void setAuditSource(String auditSource) {
		this.auditSource = auditSource;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setTimecardStatus(String timecardStatus) {
		this.timecardStatus = timecardStatus;
	}

	public void setTimecardKey(Long timecardKey) {
		this.timecardKey = timecardKey;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public void setOrgUnitId(Long orgUnitId) {
		this.orgUnitId = orgUnitId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
