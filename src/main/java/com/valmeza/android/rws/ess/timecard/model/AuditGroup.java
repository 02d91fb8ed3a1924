/*
 * Serializable holder for one audit group of a timecard: the timecard and person ids, who made the
 * change and from which source, when, the approval status, the timecard start date and the list of
 * TimecardAudit details. It has no logic; each field has a plain getter and setter, so strings and
 * the list stay null and numbers stay 0 until set.
 */
package com.valmeza.android.rws.ess.timecard.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One change of a timecard (who, when, from where) and its audit details.
 */
public class AuditGroup implements Serializable {

	private int timeCardId;
	private int personId;
	/**
	 * This is the only long among the numbers; its unit and epoch are not defined by this class.
	 */
	private long auditTime;
	private String auditUser;
	private String auditUserName;
	private String auditUserProfileId;
	private int auditId;
	private String auditSource;
	private String approvalStatus;
	private int tcStartDate;
	/**
	 * Stored and returned as the same list object, so changes made through the getter show in this
	 * group.
	 */
	private ArrayList<TimecardAudit> auditList;

	public int getTimeCardId() {
		return timeCardId;
	}

	public void setTimeCardId(int timeCardId) {
		this.timeCardId = timeCardId;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public long getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(long auditTime) {
		this.auditTime = auditTime;
	}

	public String getAuditUser() {
		return auditUser;
	}

	public void setAuditUser(String auditUser) {
		this.auditUser = auditUser;
	}

	public String getAuditUserName() {
		return auditUserName;
	}

	public void setAuditUserName(String auditUserName) {
		this.auditUserName = auditUserName;
	}

	public String getAuditUserProfileId() {
		return auditUserProfileId;
	}

	public void setAuditUserProfileId(String auditUserProfileId) {
		this.auditUserProfileId = auditUserProfileId;
	}

	public int getAuditId() {
		return auditId;
	}

	public void setAuditId(int auditId) {
		this.auditId = auditId;
	}

	public String getAuditSource() {
		return auditSource;
	}

	public void setAuditSource(String auditSource) {
		this.auditSource = auditSource;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public int getTcStartDate() {
		return tcStartDate;
	}

	public void setTcStartDate(int tcStartDate) {
		this.tcStartDate = tcStartDate;
	}

	public ArrayList<TimecardAudit> getAuditList() {
		return auditList;
	}

	public void setAuditList(ArrayList<TimecardAudit> auditList) {
		this.auditList = auditList;
	}
}
