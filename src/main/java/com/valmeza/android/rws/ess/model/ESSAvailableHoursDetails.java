/*
 * Serializable bean that gives the available hours for one date of a leave request.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Hours available on one leave date of a leave request.
 */
public class ESSAvailableHoursDetails implements Serializable {

	private String leaveReqId;
	private String leaveDate;
	/**
	 * The date again, as a key string, kept beside leaveDate.
	 */
	private String leaveDateSkey;
	/**
	 * Hours are stored as a string, so callers must parse them before doing arithmetic.
	 */
	private String hours;

	public String getLeaveReqId() {
		return leaveReqId;
	}

	public void setLeaveReqId(String leaveReqId) {
		this.leaveReqId = leaveReqId;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getLeaveDateSkey() {
		return leaveDateSkey;
	}

	public void setLeaveDateSkey(String leaveDateSkey) {
		this.leaveDateSkey = leaveDateSkey;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}
}
