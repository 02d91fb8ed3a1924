/*
 * Serializable bean for one timecard warning: where it arose (timecard, person, shift, punch,
 * unit, department), what it is (category, code, type, date, time), and its review (status,
 * reason, time, reviewer). It holds no logic; each field has a plain getter and setter. Numeric
 * fields read 0 when the source omits them, and String fields read null.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;

/**
 * A warning (timecard error) and its review.
 */
public class WarningData implements Serializable {

	private int timecardId;
	/**
	 * An int here, while TimecardData.personId is a String, so the two must be converted before
	 * they are compared.
	 */
	private int personId;
	private int seqNo;
	private int genShiftId;
	private int shiftSeqNo;
	/**
	 * An int like TimecardEntry.adjPunchId, which lets a warning be matched to a punch by equal
	 * ids.
	 */
	private int adjPunchId;
	private String unitId;
	private String deptId;
	private String category;
	/**
	 * A String here, unlike TimecardAudit's int errorCode.
	 */
	private String errorCode;
	private String errorType;
	/**
	 * The date is an int and the time a long, kept as two fields rather than one timestamp.
	 */
	private int errorDate;
	private long errorTime;
	private int txnTypeId;
	private int iterationType;
	private int weekInd;
	private String actionSetCode;
	private String reviewStatus;
	private String reviewReason;
	/**
	 * A primitive long, so an unreviewed warning reads 0 here rather than null; check reviewStatus
	 * to tell reviewed from not.
	 */
	private long reviewTime;
	private String reviewerId;
	private String reviewerName;

	public int getTimecardId() {
		return timecardId;
	}

	public void setTimecardId(int timecardId) {
		this.timecardId = timecardId;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public int getGenShiftId() {
		return genShiftId;
	}

	public void setGenShiftId(int genShiftId) {
		this.genShiftId = genShiftId;
	}

	public int getShiftSeqNo() {
		return shiftSeqNo;
	}

	public void setShiftSeqNo(int shiftSeqNo) {
		this.shiftSeqNo = shiftSeqNo;
	}

	public int getAdjPunchId() {
		return adjPunchId;
	}

	public void setAdjPunchId(int adjPunchId) {
		this.adjPunchId = adjPunchId;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public int getErrorDate() {
		return errorDate;
	}

	public void setErrorDate(int errorDate) {
		this.errorDate = errorDate;
	}

	public long getErrorTime() {
		return errorTime;
	}

	public void setErrorTime(long errorTime) {
		this.errorTime = errorTime;
	}

	public int getTxnTypeId() {
		return txnTypeId;
	}

	public void setTxnTypeId(int txnTypeId) {
		this.txnTypeId = txnTypeId;
	}

	public int getIterationType() {
		return iterationType;
	}

	public void setIterationType(int iterationType) {
		this.iterationType = iterationType;
	}

	public int getWeekInd() {
		return weekInd;
	}

	public void setWeekInd(int weekInd) {
		this.weekInd = weekInd;
	}

	public String getActionSetCode() {
		return actionSetCode;
	}

	public void setActionSetCode(String actionSetCode) {
		this.actionSetCode = actionSetCode;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public String getReviewReason() {
		return reviewReason;
	}

	public void setReviewReason(String reviewReason) {
		this.reviewReason = reviewReason;
	}

	public long getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(long reviewTime) {
		this.reviewTime = reviewTime;
	}

	public String getReviewerId() {
		return reviewerId;
	}

	public void setReviewerId(String reviewerId) {
		this.reviewerId = reviewerId;
	}

	public String getReviewerName() {
		return reviewerName;
	}

	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}
}
